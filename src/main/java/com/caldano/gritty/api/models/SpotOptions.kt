package com.caldano.gritty.api.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger

/**
 * How many places of each kind a class still has; all counts default to 0.
 */
@Parcelize
data class SpotOptions(
    @SerializedName("primary_availability")
    val primaryAvailability: Int = 0,
    @SerializedName("secondary_availability")
    val secondaryAvailability: Int = 0,
    @SerializedName("standby_availability")
    val standbyAvailability: Int = 0,
    @SerializedName("waitlist_availability")
    val waitListAvailability: Int = 0
) : Parcelable {
    init {
        AppLogger.logConstruction()
    }
}
