package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.CreditCard
import com.caldano.gritty.api.models.CreditCardResponse
import com.caldano.gritty.api.models.PaginatedClassHistory
import com.caldano.gritty.api.models.ReservationsResponse
import com.caldano.gritty.api.models.TenantConfig
import com.caldano.gritty.api.models.TenantConfigResponse
import com.caldano.gritty.api.models.TrackingConsentResponse
import com.caldano.gritty.api.models.toClassHistoryWithPagination
import com.caldano.gritty.api.models.toCreditCard
import com.caldano.gritty.api.models.toTenantConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger as Logger
class AccountRepository {
    private var page = 1

    // Page count of the last reservations response
    var totalPages = 0

    fun getClassHistory(
        reservations: Flow<ReservationsResponse>
    ): Flow<ApiState<PaginatedClassHistory>> =
        reservations
            .map<ReservationsResponse, ApiState<PaginatedClassHistory>> { response ->
                totalPages = response.paginationMeta.meta.pages
                Logger.v { "map: ReservationsResponse=$response, totalPages=$totalPages" }
                ApiState.Success(response.toClassHistoryWithPagination(page))
            }
            .onStart {
                Logger.v { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
            .catch { ex ->
                Logger.f(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }

    fun getTenantConfig(
        tenantConfig: Flow<TenantConfigResponse>
    ): Flow<ApiState<TenantConfig>> = tenantConfig
        .map<TenantConfigResponse, ApiState<TenantConfig>> { response ->
            Logger.v { "map: TenantConfigResponse=$response" }
            ApiState.Success(response.toTenantConfig())
        }
        .onStart {
            Logger.v { "onStart: emit(ApiState.Loading<TenantConfig>(null))" }
            // The type argument is needed because Loading(null) gives the compiler nothing to
            // infer the payload type from.
            emit(ApiState.Loading<TenantConfig>(null))
        }
        .catch { ex ->
            Logger.f(ex) { "emit(ApiState.Error<TenantConfig>(null, ex))" }
            emit(ApiState.Error(null, ex))
        }

    fun getCreditCard(
        creditCard: Flow<CreditCardResponse>
    ): Flow<ApiState<CreditCard>> = creditCard
        .map<CreditCardResponse, ApiState<CreditCard>> { creditCardResponse ->
            Logger.v { "map: creditCardResponse=$creditCardResponse" }
            ApiState.Success(creditCardResponse.toCreditCard())
        }
        .onStart {
            Logger.v { "onStart: emit(ApiState.Loading(null))" }
            emit(ApiState.Loading<CreditCard>(null))
        }
        .catch { ex ->
            Logger.f(ex) { "emit(ApiState.Error(null, ex))" }
            emit(ApiState.Error(null, ex))
        }

    private class ReservationErrorHandler {
        fun errorLogMessage(): String {
            return "emit(ApiState.Error(null,ex))"
        }

        /**
         * Logs at verbose level, unlike the catch blocks above, which log with Logger.f.
         */
        suspend fun resumeWithError(
            collector: FlowCollector<ApiState<PaginatedClassHistory>>,
            ex: Throwable
        ) {
            Logger.v { errorLogMessage() }
            collector.emit(ApiState.Error(null, ex))
        }
    }

    private class ReservationLoadingEmitter {
        fun loadingLogMessage(): String {
            return "onStart: emit(ApiState.Loading(null))"
        }

        suspend fun startEmitting(collector: FlowCollector<ApiState<PaginatedClassHistory>>) {
            Logger.v { loadingLogMessage() }
            collector.emit(ApiState.Loading(null))
        }
    }

    private class TrackingConsentLog(
        private val response: TrackingConsentResponse
    ) : () -> String {
        override fun invoke(): String {
            return "map: response-> ${response.toString()}"
        }
    }
}
