/*
 * Builds request parameters from a card JSON string and asks the repository to create either a
 * payment method or a setup payment method. Both methods wrap the whole body in runCatching.
 * getOrThrow rethrows a repository failure inside it, so errors from building the parameters and
 * from the repository both come back as a failed Result.
 */
package app.payment

import app.repository.ButtonAction
import app.request.StripeRequest
import com.stripe.android.model.L_2
import com.stripe.android.model.Q_2

class PaymentMethodCreator(private val stripeRepository: ButtonAction) {
    suspend fun createPaymentMethod(
        key: String,
        paymentMethodId: String,
        cardJsonStr: String,
        stripeAccount: String?
    ): Result<L_2> = runCatching {
        // An exception while building createParams from cardJsonStr becomes a failed Result.
        val createParams = L_2.c_2(cardJsonStr)
        stripeRepository.createPaymentMethod(
            createParams.c(),
            createParams.b(),
            paymentMethodId,
            StripeRequest.Options(key, stripeAccount),
            paymentMethodTypes
        ).getOrThrow()
    }

    suspend fun createSetupPaymentMethod(
        key: String,
        paymentMethodId: String,
        cardJsonStr: String,
        stripeAccount: String?
    ): Result<Q_2> = runCatching {
        val createParams = Q_2.b_2(cardJsonStr)
        stripeRepository.createSetupPaymentMethod(
            createParams.c(),
            createParams.b(),
            paymentMethodId,
            StripeRequest.Options(key, stripeAccount),
            paymentMethodTypes
        ).getOrThrow()
    }

    private companion object {
        /**
         * The same one-entry list is passed to both repository calls.
         */
        private val paymentMethodTypes =
            listOf("payment_method")
    }
}
