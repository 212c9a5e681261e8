/*
 * Creates payment and setup intents as Flows and checks payment status with a direct suspend call.
 */
package app.api

import com.caldano.gritty.api.models.PaymentIntentForm
import com.caldano.gritty.api.models.PaymentIntentResponse
import com.caldano.gritty.api.models.PaymentStatusBody
import com.caldano.gritty.api.models.PaymentStatusResponse
import com.caldano.gritty.api.models.SetupIntentForm
import com.caldano.gritty.api.models.SetupIntentResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentIntentService {

    @POST("payment_intent")
    fun createPaymentIntent(@Body paymentIntentForm: PaymentIntentForm): Flow<PaymentIntentResponse>

    /**
     * Because it is suspend, this call bypasses the Flow adapter: Retrofit's coroutine support
     * returns the parsed body and throws HttpException on a non-2xx response.
     */
    @POST("payment_status")
    suspend fun getPaymentStatus(@Body paymentStatusBody: PaymentStatusBody): PaymentStatusResponse

    @POST("setup_intent")
    fun createSetupIntent(@Body setupIntentForm: SetupIntentForm): Flow<SetupIntentResponse>
}
