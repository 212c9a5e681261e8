package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
import com.caldano.gritty.repository.models.Spot

/**
 * One spot of a class layout; the position is in the layout's own units.
 */
data class SpotResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("is_available")
    val isAvailable: Boolean?,
    @SerializedName("is_primary")
    val isPrimary: Boolean?,
    @SerializedName("x_position")
    val xPosition: Float?,
    @SerializedName("y_position")
    val yPosition: Float?,
    @SerializedName("description")
    val description: String?
) {
    init {
        AppLogger.logConstruction()
    }
}

/**
 * Missing values become "", false or 0, so every spot can be drawn.
 */
fun SpotResponse.toSpot(): Spot {
    AppLogger.logConversion()
    return Spot(
        id = id,
        name = name ?: "",
        isAvailable = isAvailable ?: false,
        isPrimary = isPrimary ?: false,
        xPosition = xPosition ?: 0f,
        yPosition = yPosition ?: 0f,
        description = description ?: ""
    )
}
