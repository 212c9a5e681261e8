package app.events;

import X8.e_2;

public interface EventBus extends EventSource {
   Object emit(Event event, e_2 continuation);

   /**
    * Unlike emit, tryEmit takes no continuation and answers with a boolean.
    */
   boolean tryEmit(Event event);
}
