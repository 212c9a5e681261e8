/*
 * Event source that also accepts events, with a suspending and a non-suspending path.
 */
package app.events;

import kotlin.coroutines.Continuation;

public interface EventBus extends EventSource {
   Object emit(Event event, Continuation continuation);

   boolean tryEmit(Event event);
}
