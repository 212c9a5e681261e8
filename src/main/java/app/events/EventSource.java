package app.events;

import v9.f_2;

public interface EventSource {
   /**
    * DefaultEventBus narrows this return type from f_2 to x_2.
    */
   f_2 getEvents();
}
