package app.payment.stripe

/** How Stripe's confirmation of a payment intent ended (handed back by the activity's onActivityResult). */
sealed class PaymentIntentState {
    object SuccessState : PaymentIntentState()

    data class ErrorState(val error: Throwable) : PaymentIntentState()
}
