/*
 * Returns the given EventFlow or LifecycleBoundBuffer itself, typed as either PaymentSession or
 * ResultCallback, so each caller sees only one interface of the same object. No copy is made, and
 * the construction and every call are logged.
 */
package app.activityevents

import app.logging.AppLogger

class RelayFactory {
    init {
        AppLogger.logCalled()
    }

    fun createRelay(relay: EventFlow): PaymentSession<String> {
        AppLogger.logCalled()
        return relay
    }

    fun createSenderRelay(relay: EventFlow): ResultCallback<String> {
        AppLogger.logCalled()
        return relay
    }

    fun createRelayFromV1(relay: LifecycleBoundBuffer): PaymentSession<Any?> {
        AppLogger.logCalled()
        return relay
    }

    fun createSenderFromV1(relay: LifecycleBoundBuffer): ResultCallback<Any?> {
        AppLogger.logCalled()
        return relay
    }
}
