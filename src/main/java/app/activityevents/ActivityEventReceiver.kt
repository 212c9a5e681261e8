package app.activityevents

/** The read side of a relay under the name the relays and presenters use. */
typealias ActivityEventReceiver<T> = PaymentSession<T>

/** The received events, under the name the home presenter reads them by. */
fun <T> ActivityEventReceiver<T>.events() = session()

/** The received events, under the names the reserve modal reads them by. */
fun <T> ActivityEventReceiver<T>.observe() = session()

fun <T> ActivityEventReceiver<T>.results() = session()

/** The received events as a property, as the add-ons presenters read them. */
val <T> ActivityEventReceiver<T>.session: kotlinx.coroutines.flow.Flow<T>
    get() = session()

/** The same flow under the property name the purchased add-ons presenter reads it by. */
val <T> ActivityEventReceiver<T>.events: kotlinx.coroutines.flow.Flow<T>
    get() = session()
