package app.activityevents

/** The read side of a relay under the name the relays and presenters use. */
typealias ActivityEventReceiver<T> = PaymentSession<T>
