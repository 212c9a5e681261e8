/*
 * Wraps the id of a saved payment method, sent under "id".
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class SavedPaymentMethodForm(
    @SerializedName("id")
    val id: String
) {
    init {
        AppLogger.trace()
    }
}
