/*
 * Turns the achievements API call into a flow of ApiState values. A collector first gets Loading,
 * then a Success for each response after its conversion to achievements, or one Error if the call
 * or the conversion fails.
 */
package com.caldano.gritty.repository

import javax.inject.Inject

import app.api.MarianaService as ApiService
import app.logging.AppLogger
import app.membership.asApiState
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.toAchievements
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class AchievementsRepository @Inject constructor(private val api: ApiService) {

    init {
        AppLogger.debug()
    }

    fun fetchAchievements(): Flow<ApiState<Any>> {
        AppLogger.info()

        return api.getAchievements()
            .map {
                AppLogger.verbose { "map: AchievementsResponse=$it" }
                // The Success is passed through asApiState, so its type is left to that helper.
                ApiState.Success(it.toAchievements()).asApiState()
            }
            .catch {
                // Errors from api.getAchievements() or the mapping above reach the collector as one
                // final Error value instead of an exception.
                AppLogger.error(it) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, it))
            }
            .onStart {
                AppLogger.verbose { "onStart: emit(ApiState.Loading(null))" }
                // onStart runs before upstream collection begins, so Loading always comes ahead of
                // any result or Error.
                emit(ApiState.Loading(null))
            }
    }
}
