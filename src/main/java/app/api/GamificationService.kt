/*
 * Two POST calls fetch home screen content and dashboard ads; each sends its request data as the
 * body and returns a Flow.
 */
package app.api

import com.caldano.gritty.api.models.AdvertisementResponse
import com.caldano.gritty.api.models.GamificationBody
import com.caldano.gritty.api.models.GamificationResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface GamificationService {

    @POST("mobile_homescreen_content")
    fun getHomescreenContent(
        @Body body: GamificationBody
    ): Flow<GamificationResponse>

    /**
     * The trailing slash is part of the path as written, and the map is sent as the request body
     * through Retrofit's converter.
     */
    @POST("mobile_dashboard_ads/")
    fun getDashboardAds(
        @Body form: HashMap<String, String>
    ): Flow<AdvertisementResponse>
}
