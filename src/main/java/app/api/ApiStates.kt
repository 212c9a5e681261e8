/*
 * Reduces a list of request states to a single state, dropping every value and keeping only the
 * overall status and the first error's throwable.
 */
package app.api

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState

// Any loading state wins; otherwise the first error is reported, else success.
fun List<ApiState<*>>.combineStates(): ApiState<*> {
    AppLogger.logEntry()
    val isLoading = any { it is ApiState.Loading<*> }
    val error = filterIsInstance<ApiState.Error<*>>().firstOrNull()
    // An empty list has no loading or error entry, so it combines to Success(null).
    return if (isLoading) {
        AppLogger.log { "isLoading " }
        ApiState.Loading(null)
    } else {
        if (error == null) {
            AppLogger.log { "ApiState.Success" }
            ApiState.Success(null)
        } else {
            AppLogger.log { "ApiState.Error" }
            ApiState.Error(null, error.throwable)
        }
    }
}
