/*
 * Converts a failure into an Error state for a Completion-state collector. The original cause is
 * replaced by an IllegalStateException whose message is display text or a message key.
 */
package com.caldano.gritty.repository

import app.analytics.ErrorMapper
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
internal class FormErrorCatch {
    suspend fun collectErrorWith(collector: FlowCollector<ApiState<Completion>>, cause: Throwable) {
        AppLogger.warn(cause)

        // A FormException uses the first non-field error, falling back to ErrorMapper when that
        // list is null or empty. Any other throwable gets the fixed unexpected-error key.
        val msgStr = when (cause) {
            is FormException -> (cause.formErrors.non_field_errors?.firstOrNull()
                ?: ErrorMapper.messageFor(cause))
            else -> "ex_an_unexpected_error_has_occurred"
        }

        val ex = IllegalStateException(msgStr)
        AppLogger.debug { "emit(ApiState.Error(null, $ex))" }
        collector.emit(ApiState.Error(null, ex))
    }
}
