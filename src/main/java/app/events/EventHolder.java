/*
 * Immutable event wrapping one EventContext, fixed at construction and read through getContext.
 */
package app.events;

public final class EventHolder implements Event {
   private final EventContext context;

   public EventHolder(EventContext context) {
      this.context = context;
   }

   public final EventContext getContext() {
      return this.context;
   }
}
