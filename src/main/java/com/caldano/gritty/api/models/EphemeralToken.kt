/*
 * Gson-mapped holder for a nullable token string read from the "token" JSON key.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Ephemeral token.
 */
data class EphemeralToken(
    @SerializedName("token") val token: String?,
) {
    init {
        AppLogger.log()
    }
}
