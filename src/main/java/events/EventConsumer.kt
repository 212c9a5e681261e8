package events

import app.activityevents.PaymentSession
import kotlinx.coroutines.flow.Flow

/** The read side of an event bus: the events posted to it, as a flow. */
interface EventConsumer<T> : PaymentSession<T> {
    fun events(): Flow<T> = session()
}
