/*
 * Holds one tax entry with an optional name, numeric amount and total text, and carries it through
 * Android Parcels. The nullable amount is written behind a presence flag so the reader knows
 * whether a double follows.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger as Logger
data class Tax(
    val name: String?,
    val amount: Double?,
    val amountTotal: String?
) : Parcelable {

    init {
        Logger.log()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // A null amount writes only 0, while 12.5 writes 1 and then 12.5; reading a double without
        // checking the flag first would shift amountTotal.
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(amount)
        }
        dest.writeString(amountTotal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Tax> = object :
            Parcelable.Creator<Tax> {
            override fun newArray(size: Int): Array<Tax?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Tax {
                // Reads the presence int first and reads a double only when it is nonzero,
                // mirroring writeToParcel.
                return Tax(
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                    parcel.readString()
                )
            }
        }
    }
}
