package app.payment.stripe

import android.content.Context
import com.stripe.android.Stripe

/** Makes the Stripe client for the publishable key the backend hands out with each intent. */
class StripeProvider(private val context: Context) {
    fun create(publishableKey: String): Stripe = Stripe(context, publishableKey)
}
