/*
 * Posts a consent form to generate consent logs and fetches the consent text for Android, both as
 * Flows.
 */
package app.api

import com.caldano.gritty.api.models.TrackingConsentForm
import com.caldano.gritty.api.models.TrackingConsentResponse
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface TrackingConsentService {

    @POST("tracking-consent-record/generate_logs")
    fun generateConsentLogs(@Body trackingConsentForm: TrackingConsentForm): Flow<Completion>

    /**
     * The android segment and the trailing slash are fixed in the path, so callers pass no
     * platform value.
     */
    @GET("tracking-consent-copy/android/")
    fun getTrackingConsentCopy(): Flow<TrackingConsentResponse>
}
