/*
 * Parcelable pair of primary and secondary progress values parsed by Gson, so it can be passed in
 * a Bundle or Intent extras.
 */
package com.caldano.gritty.api.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
@Parcelize
data class ProgressBar(
    @SerializedName("progress_primary")
    val progressPrimary: Float,
    @SerializedName("progress_secondary")
    val progressSecondary: Float
) : Parcelable {
    init {
        AppLogger.logInit()
    }
}
