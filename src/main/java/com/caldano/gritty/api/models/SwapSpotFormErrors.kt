/*
 * Gson model of spot form errors: JSON "spot" fills messages, and non_field_errors defaults to
 * empty.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class SwapSpotFormErrors(
    override val non_field_errors: List<String> = listOf(),
    @SerializedName("spot") val messages: List<String>
) : FormErrors {
    init {
        Logger.logInit()
    }
}
