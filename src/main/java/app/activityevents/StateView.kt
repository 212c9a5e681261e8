package app.activityevents

/**
 * A screen that takes its state by assignment (`stateCallback.state = ...`); a state handed to
 * onError goes to the same setter.
 */
interface StateView<T> : ErrorHandler<T> {
    var state: T

    override fun onError(error: T) {
        state = error
    }
}
