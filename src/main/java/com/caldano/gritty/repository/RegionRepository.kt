/*
 * Turns the config service's region stream into UI states: Loading is emitted first, each response
 * becomes a Success holding region locations, and an upstream failure ends the flow with one
 * Error.
 */
package com.caldano.gritty.repository

import javax.inject.Inject

import app.api.AppConfigService
import app.logging.AppLogger
import app.membership.StateIdentity
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.RegionsResponse
import com.caldano.gritty.api.models.toRegionLocations
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class RegionRepository @Inject constructor(
    private val api: AppConfigService
) {
    init {
        AppLogger.logCreation()
    }

    /**
     * The flow is cold, so the service call and the Loading emission happen only once a caller
     * collects.
     */
    fun fetchRegions(): Flow<ApiState<*>> {
        AppLogger.logInvocation()
        return api.fetchRegions()
            .map { response: RegionsResponse ->
                AppLogger.verbose { "map: RegionsResponse=$response" }
                StateIdentity.asApiState(
                    ApiState.Success(response.toRegionLocations())
                )
            }
            .catch { ex ->
                AppLogger.error(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }.onStart {
                AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }
}
