/*
 * Lists the three reservation kinds, read by Gson from lowercase strings and Parcelable so Android
 * components can pass them.
 */
package com.caldano.gritty.api.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class ReservationType : Parcelable {
    @SerializedName("standard")
    STANDARD,
    @SerializedName("standby")
    STANDBY,
    @SerializedName("waitlist")
    WAITLIST;
}
