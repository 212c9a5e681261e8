/*
 * Parcelable tag model with a required id and an optional name and slug. writeToParcel writes id,
 * name and slug in that order, and the private constructor reads them back in the same order.
 * CREATOR rebuilds instances from a Parcel.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
data class ClassTags(
    val id: String,
    val name: String?,
    val slug: String?
) : Parcelable {
    init {
        AppLogger.filters()
    }
    /**
     * Only id uses !! because name and slug may have been written as null; reordering these reads
     * would silently swap values.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()
    )

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(name)
            writeString(slug)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassTags> = object : Parcelable.Creator<ClassTags> {
            override fun createFromParcel(parcel: Parcel): ClassTags {
                return ClassTags(parcel)
            }

            override fun newArray(size: Int): Array<ClassTags?> {
                return arrayOfNulls<ClassTags?>(size)
            }
        }
    }
}
