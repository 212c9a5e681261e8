/*
 * Gson model holding the optional terms-of-service and privacy-policy texts, read from their
 * snake_case JSON keys.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Legal response API model
 */
data class LegalResponse(
    @SerializedName("terms_of_service") val termsOfService: String?,
    @SerializedName("privacy_policy") val privacyPolicy: String?
) {
    init {
        AppLogger.logConstruction()
    }
}
