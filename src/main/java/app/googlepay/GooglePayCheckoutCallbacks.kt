package app.googlepay

/** The Google Pay button's view side: GooglePayCheckoutHandler sets its state. */
interface GooglePayCheckoutCallbacks {
    var state: GooglePayCheckoutState
}
