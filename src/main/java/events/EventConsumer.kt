package events

import app.activityevents.PaymentSession

/** The read side of an event bus: the events posted to it, read through events() (or session()). */
interface EventConsumer<T> : PaymentSession<T>
