/*
 * Binds a completion source to one reservation and one repository, so every collect call
 * subscribes to the source with a new CompletionCollector that carries the same reservation id and
 * repository.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each completion of [source] in [ApiState.Success] via [CompletionCollector].
 */
internal class CompletionFlow3(
    private val source: Flow<Completion>,
    private val accountRepository: AccountRepository,
    private val reservationId: String
) : Flow<ApiState<Completion>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) =
        source.collect(CompletionCollector(collector, accountRepository, reservationId))
}
