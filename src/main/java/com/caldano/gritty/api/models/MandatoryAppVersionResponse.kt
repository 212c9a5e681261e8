/*
 * Holds the API's record of an app name and version and whether that version is mandatory, with
 * each field bound to its JSON key through Gson.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class MandatoryAppVersionResponse(
    @SerializedName("id") val id: String,
    @SerializedName("app_name") val appName: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("is_mandatory") val isMandatory: Boolean
) {
    init { Logger.log() }
}
