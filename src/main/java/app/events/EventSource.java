package app.events;

import kotlinx.coroutines.flow.Flow;

public interface EventSource {
   /**
    * DefaultEventBus narrows this return type from Flow to MutableSharedFlow.
    */
   Flow getEvents();
}
