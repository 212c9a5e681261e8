package app.activityevents;

import kotlinx.coroutines.flow.Flow;

/**
 * The card and payment repository factories supply this by casting RelayFactory relays.
 */
public interface PaymentSession<T> {
    Flow<T> session();

    /** The same flow as session(), under the name the presenters read it by. */
    default Flow<T> events() {
        return session();
    }
}
