/*
 * Pairs a large and a thumbnail image URL, both nullable, read from their JSON keys.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class PhotoUrls(
    @SerializedName("large_url") val largeUrl: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?
) {
    init {
        AppLogger.trace()
    }
}
