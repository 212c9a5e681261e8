/*
 * Gson model for the list of address field labels the API returns; construction is logged.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AddressFieldResponse(
    @SerializedName("address_fields")
    val addressFields: List<FieldLabelResponse>
) {
    init {
        AppLogger.logInit()
    }
}
