/*
 * A closed Parcelable hierarchy of processing kinds: None, or a one-time payment given as raw card
 * fields or Stripe creation params.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import com.stripe.android.model.PaymentMethodCreateParams
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
sealed class ProcessingType : Parcelable {
  init { AppLogger.filters() }

  @Parcelize
  object None : ProcessingType()

  sealed class OneTime : ProcessingType() {
    init { AppLogger.filters() }

    @Parcelize
    data class Legacy(
      val postalCode: String,
      val name: String,
      val number: String,
      val cvv: String,
      val expirationMonth: String,
      val expirationYear: String
    ) : OneTime() {
      /**
       * Building Legacy runs the ProcessingType init, then OneTime's, then this one, so
       * AppLogger.filters() is called three times.
       */
      init { AppLogger.filters() }
    }

    @Parcelize
    data class Stripe(
      val paymentMethodCreateParams: PaymentMethodCreateParams
    ): OneTime() {
      init { AppLogger.filters() }
    }
  }
}
