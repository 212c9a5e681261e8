package app.payment.stripe

import com.stripe.android.model.SetupIntent

/**
 * How adding a card ended: confirmed by Stripe (its setup intent), checked locally for the legacy
 * gateway, or failed.
 */
sealed class SetupIntentState {
    data class Error(val throwable: Throwable) : SetupIntentState()

    sealed class Success : SetupIntentState() {
        data class Stripe(val setupIntent: SetupIntent) : Success()

        object Legacy : Success()
    }
}
