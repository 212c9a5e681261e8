package app.payment.stripe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Hands Stripe's setup-intent result, which reaches the activity's onActivityResult, to the flow that
 * started the confirmation. One per activity.
 */
class StripeSetupIntentRelay {
    private val results = MutableSharedFlow<SetupIntentState>(extraBufferCapacity = 1)

    fun post(state: SetupIntentState) {
        results.tryEmit(state)
    }

    fun events(): Flow<SetupIntentState> = results
}
