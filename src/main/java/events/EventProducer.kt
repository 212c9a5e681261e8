package events

import app.activityevents.ResultCallback

/** The write side of an event bus: posts one event to its collectors. */
interface EventProducer<T> : ResultCallback<T> {
    fun postEvent(event: T) = onResult(event)
}
