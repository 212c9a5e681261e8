/*
 * Gson model of a class type, with its name, description, length and a flag for whether it is a
 * live stream.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName as ApiName

data class ClassTypeResponse(
    @ApiName("id")
    val id: String,
    @ApiName("description")
    val description: String?,
    @ApiName("duration")
    val duration: Int?,
    @ApiName("duration_formatted")
    val durationFormatted: String?,
    @ApiName("name")
    val name: String?,
    @ApiName("is_live_stream")
    val isLiveStream: Boolean?,
) {
    /**
     * Every field except id is nullable, so callers must handle values missing from the JSON.
     */
    init {
        AppLogger.logConstructor()
    }
}
