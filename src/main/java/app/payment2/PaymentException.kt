package app.payment2

import com.stripe.android.core.StripeError as f_2
import com.stripe.android.core.exception.StripeException as i_2

/**
 * Always passes status code 402 to i_2 with the error and message.
 */
class PaymentException(stripeError: f_2, message: String?) : i_2(
  stripeError,
  message,
  402
) {
  private val errorCode: String? = stripeError.code
  private val errorType: String? = stripeError.type
  private val errorParam: String? = stripeError.param
  private val errorMessage: String? = stripeError.message
}
