/*
 * FormErrors for gift card redemption; codeErrors reads the same JSON key the request sends, both
 * defaulting empty.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class GiftCardFormErrors(
    override val non_field_errors: List<String> = emptyList(),
    @SerializedName(GiftCardFormKeys.CODE) val codeErrors: List<String> = emptyList()
) : FormErrors {
    init { AppLogger.log() }
}
