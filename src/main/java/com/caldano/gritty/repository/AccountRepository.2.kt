package com.caldano.gritty.repository

import com.caldano.gritty.api.models.AccountResponse
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.LocationResponse
import com.caldano.gritty.api.models.ReservationResponse
import com.caldano.gritty.api.models.toLocationWithoutRegion
import com.caldano.gritty.api.models.toReservation
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger
/**
 * Each getter returns ApiState values: Loading first, then Success for each upstream value, or
 * Error if upstream throws.
 */
class AccountRepository : Koin {
  /**
   * Bridges recorded classes to the domain model (Completion)
   */
  fun getCompletions(): Flow<ApiState<Completion>> =
    getProApi()
      .allRecordedClasses()
      .map { ordersResponse ->
        ordersResponse.toCompletion()
      }
      .map<Completion, ApiState<Completion>> { completion ->
        AppLogger.debug {
          "map: completionResponse=$completion"
        }
        // The explicit map type arguments make this a flow of ApiState, so onStart and catch can
        // emit Loading and Error into it.
        ApiState.Success(completion)
      }
      .onStart {
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        // onStart runs before the upstream is collected, so Loading always comes before any
        // Success or Error.
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        // catch sees only exceptions thrown above it, not ones thrown by the collector. The flow
        // completes after emitting Error.
        emit(ApiState.Error(null, ex))
      }

  /**
   * Bridges recorded classes to the domain model (Completion)
   */
  fun getAllCompletions(): Flow<ApiState<Completion>> =
    getProApi()
      .allRecordedClasses()
      .map { ordersResponse ->
        ordersResponse.toCompletion()
      }
      .map<Completion, ApiState<Completion>> { completion ->
        AppLogger.debug {
          "map: completionResponse=$completion"
        }
        ApiState.Success(completion)
      }
      .onStart {
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        emit(ApiState.Error(null, ex))
      }

  /**
   * Bridges API responses (ReservationResponse) to the domain model (Reservation)
   */
  fun getReservation(): Flow<ApiState<Reservation>> =
    getProApi()
      .getReservations()
      .map<ReservationResponse, ApiState<Reservation>> { reservationResponse ->
        AppLogger.debug {
          "map: ReservationResponse=$reservationResponse"
        }
        // getThemePersistence() is read again for every emitted reservation.
        ApiState.Success(reservationResponse.toReservation(getThemePersistence()))
      }
      .onStart {
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        emit(ApiState.Error(null, ex))
      }

  /**
   * Bridges API responses (LocationResponse) to the domain model (LocationWithoutRegion)
   */
  fun getLocation(): Flow<ApiState<LocationWithoutRegion>> =
    getProApi()
      .getLocation(getProPersistence().locationID!!)
      .map<LocationResponse, ApiState<LocationWithoutRegion>> { locationResponse ->
        AppLogger.debug {
          "map: LocationResponse=$locationResponse"
        }
        ApiState.Success(locationResponse.toLocationWithoutRegion())
      }
      .onStart {
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        // The catch covers only collection. getProApi() and the locationID!! run when
        // getLocation() is called, so a null locationID throws right there and is never turned
        // into ApiState.Error.
        emit(ApiState.Error(null, ex))
      }

  /**
   * Bridges API responses (AccountResponse) to the domain model (Account)
   */
  fun getAccount(): Flow<ApiState<Account>> =
    getProApi()
      .getAccount()
      .map<AccountResponse, ApiState<Account>> { accountResponse ->
        AppLogger.debug {
          "map: AccountResponse=$accountResponse"
        }
        ApiState.Success(accountResponse.toAccount(getThemePersistence()))
      }
      .onStart {
        AppLogger.debug {
          "onStart: emit(ApiState.Loading(null))"
        }
        emit(ApiState.Loading(null))
      }
      .catch { ex ->
        AppLogger.error(ex) {
          "emit(ApiState.Error(null, ex))"
        }
        emit(ApiState.Error(null, ex))
      }

  fun manageAccount() = flow {
    AppLogger.debug {
      "onStart: emit(ApiState.Loading(null))"
    }
    emit(ApiState.Loading(null))
    // Unlike the other getters, getProApi() is called inside the flow builder, so its failures
    // also reach the catch below as ApiState.Error.
    getProApi()
      .manageAccount()
      .map { manageAccountResponse ->
        manageAccountResponse.toManageAccount()
      }
      .collect { account ->
        AppLogger.debug {
          "map: Account=$account"
        }
        emit(ApiState.Success(account))
      }
  }.catch { ex ->
    AppLogger.error(ex) {
      "emit(ApiState.Error(null, ex))"
    }
    emit(ApiState.Error(null, ex))
  }
}
