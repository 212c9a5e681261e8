/*
 * Carries the card details for a one-time payment, plus a store flag that stays false unless the
 * caller sets it.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class OneTimePaymentMethodForm(
    @SerializedName("card")
    val card: CardForm,
    @SerializedName("store")
    val store: Boolean = false,
) {

    init {
        AppLogger.logInstantiation()
    }
}
