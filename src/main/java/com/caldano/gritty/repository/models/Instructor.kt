/*
 * Holds one instructor's profile and makes it Parcelable so Android can pass it between
 * components. writeToParcel writes all eight strings in constructor order, and the nested Creator
 * reads them back in that same order.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
import com.caldano.gritty.api.models.MarianaIdentifiable

data class Instructor(override val id: String,
                           val bio: String,
                           val name: String,
                           val largeUrl: String?,
                           val thumbnailUrl: String?,
                           val instagramHandle: String?,
                           val instagramUrl: String?,
                           val spotifyUrl: String?
) : Parcelable, MarianaIdentifiable {
    init { AppLogger.logInit() }

    /**
     * Write order must match the read order in createFromParcel; swapping two writes silently puts
     * values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bio)
        parcel.writeString(name)
        parcel.writeString(largeUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(instagramHandle)
        parcel.writeString(instagramUrl)
        parcel.writeString(spotifyUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Instructor> {
        override fun createFromParcel(parcel: Parcel): Instructor {
            // id, bio and name are non-null, so a null read for any of them throws
            // NullPointerException through the !! operator.
            return Instructor(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<Instructor?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Instructor> = Creator()
    }
}
