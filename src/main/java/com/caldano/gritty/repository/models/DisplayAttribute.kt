/*
 * Name/value pair that can travel through an Android Parcel. writeToParcel writes name and then
 * value, and the CREATOR field, which Android looks up by that name, rebuilds the pair by reading
 * them back in the same order.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
data class DisplayAttribute(val name: String, val value: String?) : Parcelable {

    init {
        AppLogger.log()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(value)
    }

    class Creator : Parcelable.Creator<DisplayAttribute> {
        override fun createFromParcel(parcel: Parcel): DisplayAttribute {
            // The !! throws if the parcel held a null name, because name is non-null here.
            return DisplayAttribute(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DisplayAttribute?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayAttribute> = Creator()
    }
}
