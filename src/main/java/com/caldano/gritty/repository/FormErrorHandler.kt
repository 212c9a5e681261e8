package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the error as an IllegalStateException carrying the first non-field form error,
 * or a generic error key for errors that are not form errors.
 */
internal class FormErrorHandler<T> {
    private fun errorLogMessage(e: IllegalStateException) = "emit(ApiState.Error(null, $e))"

    suspend fun collectError(collector: FlowCollector<ApiState<T>>, error: Throwable) {
        AppLogger.logError(error)
        // The original error is only logged above, and downstream gets this replacement. A null
        // or empty non_field_errors gives a null message.
        val ex =  IllegalStateException(
            if (error is FormException) error.formErrors.non_field_errors?.firstOrNull()
            else "ex_an_unexpected_error_has_occurred"
        )
        AppLogger.log { errorLogMessage(ex) }
        collector.emit(ApiState.Error(model = null, throwable = ex))
    }
}
