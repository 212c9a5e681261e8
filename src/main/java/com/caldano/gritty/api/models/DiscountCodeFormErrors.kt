/*
 * Errors for a discount code submission: form-wide messages plus messages for the code field,
 * keyed by DiscountCodeFormKeys.CODE, both defaulting to empty lists.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Wraps discount code form errors.
 * @see DiscountCodeForm
 */
data class DiscountCodeFormErrors(
    override val non_field_errors: List<String> = emptyList(),
    @SerializedName(DiscountCodeFormKeys.CODE) val codeErrors: List<String> = emptyList(),
) : FormErrors {
    init {
        AppLogger.log()
    }
}
