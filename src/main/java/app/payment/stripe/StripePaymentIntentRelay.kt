package app.payment.stripe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Hands Stripe's payment-intent result, which reaches the activity's onActivityResult, to the flow
 * that started the confirmation. One per activity.
 */
class StripePaymentIntentRelay {
    private val results = MutableSharedFlow<PaymentIntentState>(extraBufferCapacity = 1)

    fun post(state: PaymentIntentState) {
        results.tryEmit(state)
    }

    fun events(): Flow<PaymentIntentState> = results
}
