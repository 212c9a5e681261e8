/*
 * Turns a flow of account responses into account states by collecting the source through an
 * AccountMapCollector.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Account
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps API response to Account domain model. */
class AccountFlow(
    private val source: Flow<AccountResponse>,
    private val repository: AccountRepository,
) : Flow<ApiState<Account>> {

    override suspend fun collect(collector: FlowCollector<ApiState<Account>>) {
        // The source is collected anew on every collect call, and its exceptions reach the caller
        // uncaught.
        source.collect(AccountMapCollector(collector, repository))
    }

}
