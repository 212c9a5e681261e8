/*
 * Wraps a paged locations call in a flow of ApiState and keeps the total count reported by the
 * latest response. Loading is emitted first, each response becomes a Success of converted
 * locations, and any exception becomes an Error with no data.
 */
package com.caldano.gritty.repository

import javax.inject.Inject

import app.api.MarianaService as LocationsService
import app.logging.AppLogger as Logger
import app.membership.asApiState
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.api.models.toLocations
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class LocationsRepository @Inject constructor(private val api: LocationsService) {

    /**
     * Stays 0 until a response is mapped, then holds the count from the most recently mapped page,
     * overwritten on every fetch.
     */
    var countLocations: Int = 0

    init {
        Logger.log()
    }

    fun fetchLocations(page: Int): Flow<ApiState<List<Location>>> {
        Logger.logDebug()
        return api.fetchLocations(page)
            .map {
                countLocations = it.paginationMeta.meta.count
                Logger.logInfo { "map: LocationsResponse=$it, countLocations=$countLocations" }
                ApiState.Success(it.toLocations()).asApiState()
            }
            .catch { ex ->
                Logger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                Logger.logInfo { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }
}
