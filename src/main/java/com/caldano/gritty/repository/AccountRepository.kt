package com.caldano.gritty.repository

import app.logging.AppLogger
import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ReservationsResponse
import com.caldano.gritty.api.models.toReservationList
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReservationsFlow(
    private val upstream: Flow<ReservationsResponse>,
    private val repository: AccountRepository
) : Flow<ApiState<Any>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Any>>) {
        // Collection wraps downstream per call, so each collect runs upstream anew. Upstream
        // exceptions are not caught here and reach the caller.
        upstream.collect(ReservationsCollector(collector, repository))
    }

    class ReservationsCollector(
        private val collector: FlowCollector<ApiState<Any>>,
        private val repository: AccountRepository
    ) : FlowCollector<ReservationsResponse> {
        override suspend fun emit(value: ReservationsResponse) {
            AppLogger.v { "map: ReservationsResponse=$value" }
            // Each response becomes one Success holding the mapped list. Mapping reads
            // repository.themePersistence at emit time, so it uses whatever value is current for
            // that response.
            collector.emit(ApiState.Success(value.toReservationList(repository.themePersistence)))
        }
    }
}

class AccountResponseFlow(
    private val upstream: Flow<AccountResponse>
) : Flow<ApiState<Completion>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) {
        upstream.collect(AccountResponseCollector(collector))
    }

    class AccountResponseCollector(
        private val collector: FlowCollector<ApiState<Completion>>
    ) : FlowCollector<AccountResponse> {
        override suspend fun emit(value: AccountResponse) {
            AppLogger.v { "map: AccountResponse=$value" }
            // The response body is only logged: every AccountResponse, whatever its content,
            // becomes Success(Completion).
            collector.emit(ApiState.Success(Completion))
        }
    }
}

class CompletionFlow(
    private val upstream: Flow<Completion>
) : Flow<ApiState<Completion>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) {
        upstream.collect(CompletionCollector(collector))
    }

    class CompletionCollector(
        private val collector: FlowCollector<ApiState<Completion>>
    ) : FlowCollector<Completion> {
        override suspend fun emit(value: Completion) {
            AppLogger.v { "map: completion-> $value" }
            // The upstream Completion is passed through unchanged, not replaced by the object as
            // in the account flows.
            collector.emit(ApiState.Success(value))
        }
    }
}

class AccountResponseSuccessFlow(
    private val upstream: Flow<AccountResponse>
) : Flow<ApiState<Completion>> {
    override suspend fun collect(collector: FlowCollector<ApiState<Completion>>) {
        upstream.collect(AccountResponseSuccessCollector(collector))
    }

    class AccountResponseSuccessCollector(
        private val collector: FlowCollector<ApiState<Completion>>
    ) : FlowCollector<AccountResponse> {
        override suspend fun emit(value: AccountResponse) {
            AppLogger.v { "map: AccountResponse=$value" }
            // As in AccountResponseCollector, the response is logged and then discarded.
            collector.emit(ApiState.Success(Completion))
        }
    }
}

// Emits a loading state before the upstream flow starts.
class AccountResponseLoadingOnStart {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        // Loading carries null data, so observers cannot show partial results from this state.
        emit(ApiState.Loading(null))
    }
}

class AccountResponseSuccessLoadingOnStart {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        emit(ApiState.Loading(null))
    }
}

class CompletionLoadingOnStart {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        emit(ApiState.Loading(null))
    }
}

class ReservationsLoadingOnStart {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke() {
        AppLogger.v { "onStart: emit(ApiState.Loading(null))" }
        emit(ApiState.Loading(null))
    }
}

// Turns an upstream failure into an error state.
class CompletionCatchEmitter {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke(ex: Throwable) {
        AppLogger.f(ex) { "emit(ApiState.Error(null, ex))" }
        // The error keeps the throwable but null data. The exception is logged before emitting, so
        // it is recorded even if the downstream emit fails.
        emit(ApiState.Error(null, ex))
    }
}

class ReservationsCatchEmitter {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke(ex: Throwable) {
        AppLogger.f(ex) { "emit(ApiState.Error(null, ex))" }
        emit(ApiState.Error(null, ex))
    }
}

class AccountCatchEmitter {
    suspend operator fun <T> FlowCollector<ApiState<T>>.invoke(ex: Throwable) {
        AppLogger.f(ex) { "emit(ApiState.Error(null, ex))" }
        emit(ApiState.Error(null, ex))
    }
}
