package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Represents the DiscountCodeForm.
 * @property code the text representation of the discount code.
 */
data class DiscountCodeForm(
    @SerializedName("code") val code: String,
) {
    /**
     * Sent as {"code": ...}, the same key DiscountCodeFormErrors reads.
     */
    init {
        AppLogger.log()
    }
}
