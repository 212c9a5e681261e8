package app.events;

import S8.O_2;
import v9.E_2;
import v9.x_2;
import X8.e_2;

final class DefaultEventBus implements EventBus {
   private final x_2 events = E_2.b(0, 16, u9.a_2.DROP_OLDEST, 1, null);

   public DefaultEventBus() {
   }

   @Override
   public Object emit(Event event, e_2 continuation) {
      Object result = this.getEvents().a(event, continuation);
      // Only the Y8.b_2.f() value passes through; any other result is replaced by O_2.a.
      return result == Y8.b_2.f() ? result : O_2.a;
   }

   @Override
   public boolean tryEmit(Event event) {
      return this.getEvents().g(event);
   }

   @Override
   public x_2 getEvents() {
      return this.events;
   }
}
