/*
 * Adapts a flow of account responses into API states: each response received is logged, converted
 * with toAccount and passed downstream wrapped in ApiState.Success.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.toAccount
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class AccountCollector(
    private val collector: FlowCollector<ApiState<*>>
) : FlowCollector<AccountResponse> {
    override suspend fun emit(value: AccountResponse) {
        AppLogger.log { AccountLogMessage3(value)() }
        collector.emit(ApiState.Success(value.toAccount()))
    }
}
