/*
 * Error container for the advertising form. The non-field errors and the user_id field errors both
 * default to empty lists in the constructor.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class AdvertisingFormErrors(
    override val non_field_errors: List<String> = emptyList(),
    @SerializedName(AdvertisingFormFieldKeys.USER_ID) val userId: List<String> = emptyList()
) : FormErrors {
    init {
        AppLogger.logInit()
    }
}
