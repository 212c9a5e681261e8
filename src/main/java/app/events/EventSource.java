package app.events;

import kotlinx.coroutines.flow.Flow;

public interface EventSource {
   /**
    * DefaultEventBus narrows this return type from Flow to x_2.
    */
   Flow getEvents();
}
