package app.activityevents

import app.logging.AppLogger

/**
 * A screen's state machine: the screen submits its actions (type A) here, the subclass handles each
 * one and reports the screen's states (type S) through stateCallback.
 */
abstract class ActionViewModel<S, A> {
    abstract val stateCallback: ErrorHandler<S>

    protected abstract fun handleAction(action: A)

    fun submit(action: A) {
        AppLogger.logDebug { "action=$action" }
        handleAction(action)
    }
}
