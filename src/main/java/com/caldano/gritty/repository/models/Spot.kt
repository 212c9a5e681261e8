/*
 * Holds one spot with its name, availability, primary flag, x/y position and description, and lets
 * it pass through Android Parcels. writeToParcel and CREATOR.createFromParcel must read and write
 * the fields in the same order and types, so any added field needs matching changes in both.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger as Logger
data class Spot(
    val id: String,
    val name: String,
    val isAvailable: Boolean,
    val isPrimary: Boolean,
    val xPosition: Float,
    val yPosition: Float,
    val description: String
) : Parcelable {

    init {
        Logger.log()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        dest.writeInt(if (isAvailable) 1 else 0)
        dest.writeInt(if (isPrimary) 1 else 0)
        dest.writeFloat(xPosition)
        dest.writeFloat(yPosition)
        dest.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Spot> = object :
            Parcelable.Creator<Spot> {
            override fun newArray(size: Int): Array<Spot?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Spot {
                // Reads the fields in exactly the order writeToParcel wrote them; each !! throws
                // if a string slot comes back null.
                return Spot(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readString()!!
                )
            }
        }
    }
}
