/*
 * Two nullable card fields for an edit request, serialized by Gson as name and postal_code.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class CreditCardEditForm(
    @SerializedName("name") val fullName: String?,
    @SerializedName("postal_code") val postalCode: String?
) {
    init {
        Logger.log()
    }
}
