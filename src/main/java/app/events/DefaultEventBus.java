/*
 * Event bus backed by one shared flow: emit may suspend through the flow, tryEmit offers an event
 * without suspending, and getEvents exposes that same flow to collectors.
 */
package app.events;

import kotlin.Unit;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlin.coroutines.Continuation;

final class DefaultEventBus implements EventBus {
   /**
    * No replay and a 16-slot buffer that drops the oldest event when full, so emitters never wait
    * and late collectors see only events sent after they subscribe.
    */
   private final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 16, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);

   public DefaultEventBus() {
   }

   @Override
   public Object emit(Event event, Continuation continuation) {
      Object result = this.getEvents().emit(event, continuation);
      // Only the COROUTINE_SUSPENDED value passes through; any other result is replaced by Unit.INSTANCE.
      return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public boolean tryEmit(Event event) {
      return this.getEvents().tryEmit(event);
   }

   @Override
   public MutableSharedFlow getEvents() {
      return this.events;
   }
}
