/*
 * Account deletion request body that sends the user's password under the JSON key
 * "current_password".
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Represents the DeleteAccountForm.
 * @property password  password.
 */
data class DeleteAccountForm(
    @SerializedName("current_password") val password: String,
) {
    init {
        AppLogger.log()
    }
}
