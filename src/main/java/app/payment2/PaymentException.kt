package app.payment2

import d6.f_2
import f6.i_2

/**
 * Always passes status code 402 to i_2 with the error and message.
 */
class PaymentException(stripeError: f_2, message: String?) : i_2(
  stripeError,
  message,
  402
) {
  private val errorCode: String? = stripeError.q()
  private val errorType: String? = stripeError.o()
  private val errorParam: String? = stripeError.f()
  private val errorMessage: String? = stripeError.d()
}
