/*
 * Exposes an account response flow as a flow of API states, where each collect call subscribes to
 * the source through a new AccountCollector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccountFlow2(private val source: Flow<AccountResponse>) : Flow<ApiState<*>> {
    override suspend fun collect(collector: FlowCollector<ApiState<*>>) =
        source.collect(AccountCollector(collector))
}
