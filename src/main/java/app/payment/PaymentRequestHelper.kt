/*
 * Thin wrappers that forward payment-intent and source requests to the repository. Each builds
 * StripeRequest.Options from the key and the optional account. createPaymentIntent returns the
 * repository's result as it is, so its exceptions reach the caller. The two source methods wrap
 * their bodies in runCatching, and getOrThrow rethrows a repository failure, so both they and
 * their parameter building report errors as a failed Result.
 */
package app.payment

import app.repository.ButtonAction
import app.request.StripeRequest
import com.stripe.android.model.E_2
import com.stripe.android.model.L_2
import com.stripe.android.model.Q_2
import com.stripe.android.model.f0_2
import com.stripe.android.model.r_2

class PaymentRequestHelper(private val stripeRepository: ButtonAction) {
    /**
     * No runCatching here, so a thrown exception propagates to the caller. The capture method is
     * fixed to Automatic, and customerId is passed as setupFutureUsage.
     */
    suspend fun createPaymentIntent(
        key: String,
        stripeAccount: String?,
        paymentMethodId: String,
        customerId: String,
        returnUrl: String,
        applicationAmount: Int?,
        transferDataDestination: String?
    ) = stripeRepository.createPaymentIntent(
        r_2(
            paymentMethodId = paymentMethodId,
            captureMethod = f0_2.Automatic,
            setupFutureUsage = customerId,
            returnUrl = returnUrl,
            applicationFeeAmount = applicationAmount,
            transferDataDestination = transferDataDestination
        ),
        StripeRequest.Options(key, stripeAccount)
    )

    suspend fun createSource(
        key: String,
        method: String,
        user: String,
        usage: String,
        stripeAccount: String?
    ): Result<E_2> = runCatching {
        // The same method string feeds both the parameter map and the source parameters.
        val paymentMethodCreateParams = L_2.c_2(method).b()

        val sourceParams = com.stripe.android.model.s_2(method, user, usage)

        val options = StripeRequest.Options(key, stripeAccount)

        stripeRepository.createSource(
            paymentMethodCreateParamsMap = paymentMethodCreateParams,
            sourceParams = sourceParams,
            options = options
        ).getOrThrow()
    }

    suspend fun createSourceFromPaymentMethod(
        key: String,
        creditCard: String,
        email: String,
        usage: String,
        stripeAccount: String?
    ): Result<E_2> = runCatching {
        // Unlike createSource, this builds its map through Q_2. The map is passed to the
        // repository as paymentElementParamsMap.
        val paymentMethodCreateParams = Q_2.b_2(creditCard).b()

        val sourceParams = com.stripe.android.model.s_2(creditCard, email, usage)

        val options = StripeRequest.Options(key, stripeAccount)

        stripeRepository.createSourceFromPaymentMethod(
            paymentElementParamsMap = paymentMethodCreateParams,
            sourceParams = sourceParams,
            options = options
        ).getOrThrow()
    }
}
