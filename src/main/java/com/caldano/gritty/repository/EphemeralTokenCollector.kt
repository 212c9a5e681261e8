/*
 * Wraps each upstream EphemeralToken unchanged in a Success state. It logs only a redacted
 * message, not the token itself.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.EphemeralToken
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public class EphemeralTokenCollector(
    private val collector: FlowCollector<ApiState<*>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-token values throw ClassCastException before logging or emitting.
        val t = value as EphemeralToken
        AppLogger.logInfo { EphemeralTokenMessage()() }
        collector.emit(ApiState.Success(model = t))
    }
}
