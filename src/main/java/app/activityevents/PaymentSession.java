package app.activityevents;

import v9.f_2;

/**
 * The card and payment repository factories supply this by casting RelayFactory relays.
 */
public interface PaymentSession {
    f_2 session();
}
