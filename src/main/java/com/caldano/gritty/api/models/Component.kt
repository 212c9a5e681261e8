/*
 * Describes one UI component parsed from JSON with Gson, nesting rows, content, progress, an
 * action and badges. Every field is nullable, so absent keys stay null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class Component(
    @SerializedName("component")
    val component: String?,
    @SerializedName("component_row")
    val componentRow: List<RowComponent>?,
    @SerializedName("content")
    val content: Content?,
    @SerializedName("progress")
    val progressBar: ProgressBar?,
    @SerializedName("action")
    val action: Action?,
    @SerializedName("badges")
    val badges: List<Badges>?,
) {
    /**
     * Logs each time the constructor runs.
     */
    init {
        AppLogger.log()
    }

}
