/*
 * Holds a credit package's balances, expiry and flags, and parcels them so they can be passed
 * between Android components. writeToParcel and the nested Creator walk the fields in the same
 * fixed order, since a Parcel carries no field names. CREATOR exposes that Creator to the
 * framework.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.DateTime

data class Credit(
    val creditsRemaining: Int?,
    val creditsTotal: Int?,
    val creditsUsed: Int?,
    val expirationDate: DateTime?,
    val id: String,
    val expired: Boolean?,
    val validForGuests: Boolean?,
    val name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Each nullable number is written as a flag then the value: null writes only 0, while
            // 5 remaining credits writes 1 then 5.
            if (creditsRemaining == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(creditsRemaining)
            }
            if (creditsTotal == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(creditsTotal)
            }
            if (creditsUsed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(creditsUsed)
            }
            // The Joda DateTime goes through Java serialization, and the reader casts the result
            // back to DateTime?.
            writeSerializable(expirationDate)
            writeString(id)
            // Nullable booleans take up to two ints: null writes 0, false writes 1 then 0, and
            // true writes 1 then 1.
            if (expired == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (expired) 1 else 0)
            }
            if (validForGuests == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (validForGuests) 1 else 0)
            }
            writeString(name)
        }
    }

    class Creator : Parcelable.Creator<Credit> {
        override fun createFromParcel(parcel: Parcel): Credit {
            // Arguments are evaluated left to right, so each readInt pair matches the flag and
            // value written above.
            return Credit(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as DateTime?,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Credit?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Credit> = Creator()
    }
}
