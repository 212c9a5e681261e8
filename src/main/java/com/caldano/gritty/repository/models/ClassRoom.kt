/*
 * Parcelable classroom model with an id and a name, so it can be passed through Android Bundles
 * and Intents. writeToParcel writes id then name, and the private Parcel constructor reads them
 * back in that same order. CREATOR is what Android calls to rebuild instances.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import com.caldano.gritty.api.models.MarianaIdentifiable
import app.logging.AppLogger
data class ClassRoom(
    override val id: String,
    val name: String
) : MarianaIdentifiable, Parcelable {

    init {
        AppLogger.filters()
    }

    /**
     * Both fields are non-null when written, so the !! reads hold for parcels made by
     * writeToParcel; the read order must match the write order.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassRoom> = object : Parcelable.Creator<ClassRoom> {
            override fun createFromParcel(parcel: Parcel): ClassRoom {
                return ClassRoom(parcel)
            }

            override fun newArray(size: Int): Array<ClassRoom?> {
                return arrayOfNulls<ClassRoom?>(size)
            }
        }
    }
}
