/*
 * Turns one account state into the account's id for a downstream string collector: Success emits
 * its id, Error rethrows its throwable, and any other state, such as Loading, throws
 * IllegalStateException, which ends collection.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Account
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import app.logging.AppLogger
/** Forwards the account id of a successful state downstream and rethrows errors. */
class AccountStateMapper {

    /**
     * Declares Throwable for Java callers, since both failure branches throw instead of emitting.
     */
    @Throws(Throwable::class)
    suspend fun collectState(
        collector: FlowCollector<String>,
        state: ApiState<Account>,
    ) {
        AppLogger.logDebug { "flatMapLatest: ApiState<Account>(Loading | Error | Success(${state.javaClass.simpleName}))" }
        when (state) {
            is ApiState.Success -> {
                AppLogger.logDebug { "flatMapLatest: emitAll(bookingEventsFlow())" }
                // A single-value flow, so emitAll forwards exactly the id.
                val bookingsFlow = flowOf(state.model.id)
                collector.emitAll(bookingsFlow)
            }

            is ApiState.Error -> {
                AppLogger.logDebug { "flatMapLatest: fewError" }
                throw state.throwable
            }

            else -> throw IllegalStateException("ex_no_states")
        }
    }

}
