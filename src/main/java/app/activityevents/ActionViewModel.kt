package app.activityevents

import app.logging.AppLogger

/**
 * Base of the screens' state machines: actions of type [A] come in through [submit] (or [dispatch]) and are
 * handled by [handleAction]; states of type [S] go out through [stateCallback].
 */
abstract class ActionViewModel<S, A> {

    abstract val stateCallback: ErrorHandler<S>

    abstract fun handleAction(action: A)

    fun submit(action: A) {
        AppLogger.logDebug { "action=$action" }
        handleAction(action)
    }

    fun dispatch(action: A) = handleAction(action)
}
