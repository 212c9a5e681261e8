/*
 * Forwards a Success state carrying Completion for each upstream AccountResponse, and logs the
 * response before emitting it.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.FlowCollector
import app.logging.AppLogger
public class AccountCompletionCollector(
    private val collector: FlowCollector<ApiState<*>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value type throws ClassCastException here, before anything is logged or
        // emitted.
        val t = value as AccountResponse
        AppLogger.logInfo { AccountResponseMessage(t)() }
        collector.emit(ApiState.Success(model = Completion))
    }
}
