package app.payment2

import com.stripe.android.core.StripeError
import com.stripe.android.core.exception.StripeException

/**
 * Always passes status code 402 to StripeException with the error and message.
 */
class PaymentException(stripeError: StripeError, message: String?) : StripeException(
  stripeError,
  message,
  402
) {
  private val errorCode: String? = stripeError.code
  private val errorType: String? = stripeError.type
  private val errorParam: String? = stripeError.param
  private val errorMessage: String? = stripeError.message
}
