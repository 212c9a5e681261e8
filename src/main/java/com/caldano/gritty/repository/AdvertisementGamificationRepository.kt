/*
 * Turns two gamification endpoints into flows of ApiState for a caller to collect: dashboard ads
 * for a user and the home-screen tile carousel. Both methods use the same pipeline. The service
 * flow is mapped to a Success of converted models. Any exception thrown upstream or during that
 * mapping is emitted as an Error with no data. A Loading with no data is emitted as soon as
 * collection starts.
 */
package com.caldano.gritty.repository

import app.api.GamificationService
import app.logging.AppLogger as Logger
import app.membership.asApiState
import com.caldano.gritty.repository.models.Advertisement
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.GamificationBody
import com.caldano.gritty.api.models.TileWithComponents as GamificationComponent
import com.caldano.gritty.api.models.buildGamificationComponents
import com.caldano.gritty.api.models.toAdvertisements
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import javax.inject.Inject

class AdvertisementGamificationRepository @Inject constructor(
    private val api: GamificationService
) {

    init {
        Logger.log()
    }

    /**
     * Fetches [AdvertisementResponse] from the API
     */
    fun fetchAdvertisements(userId: String): Flow<ApiState<List<Advertisement>>> {

        Logger.logDebug { "userId=$userId" }

        // The user id goes out as the single form field user_id.
        val queryMap = hashMapOf("user_id" to userId)

        return api.getDashboardAds(
            form = queryMap
        )
            .map {
                Logger.logInfo { "map: AdvertisementResponse=$it" }
                ApiState.Success(it.toAdvertisements()).asApiState()
            }
            .catch { ex ->
                Logger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                // Because catch comes after map, a failure while converting the response also ends
                // up as this Error instead of reaching the collector, and the flow then completes
                // normally.
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                Logger.logInfo { "onStart: emit(ApiState.Loading(null))" }
                // Since onStart is the last operator, this Loading is emitted before the upstream
                // is collected, so the collector sees it ahead of any Success or Error.
                emit(ApiState.Loading(null))
            }
    }

    /**
     * Fetches [GamificationResponse] from the API
     */
    fun fetchGamification(userId: String): Flow<ApiState<List<GamificationComponent>>> {
        Logger.logDebug()
        val getGamificationBody = GamificationBody(
            userId = userId
        )

        return api.getHomescreenContent(
            body = getGamificationBody
        )
            .map {
                Logger.logInfo { "map: fetchGamification=$it" }
                // Only the first data element's tile carousel is used; an empty data list throws
                // here and the catch below turns it into an Error.
                ApiState.Success(it.data[0].tilesCarousel.buildGamificationComponents()).asApiState()
            }
            .catch { ex ->
                Logger.logInfo { "emit(ApiState.Error(null, $ex)" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                Logger.logInfo { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
    }

}
