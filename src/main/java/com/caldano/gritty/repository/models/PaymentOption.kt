/*
 * A payment option with optional credit and membership details, made Parcelable by hand.
 * writeToParcel writes six strings and then each nested object behind a presence int, and the
 * Parcel constructor reads them in that same order. Credit is rebuilt through its own CREATOR and
 * Membership through kotlinx.parcelize's parcelableCreator.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
import kotlinx.parcelize.parcelableCreator
data class PaymentOption(
        val id: String,
        val name: String?,
        val description: String?,
        val descriptionStatus: String?,
        val descriptionDate: String?,
        val errorMessage: String?,
        val credit: Credit?,
        val membership: Membership?,
) : Parcelable {
    init {
        AppLogger.logv()
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PaymentOption> = object : Parcelable.Creator<PaymentOption> {
            override fun createFromParcel(source: Parcel): PaymentOption = PaymentOption(source)
            override fun newArray(size: Int): Array<PaymentOption?> = arrayOfNulls(size)
        }
    }

    /**
     * Only id is asserted non-null, so the other five strings may come back null, and each nested
     * object is read only when its preceding flag is non-zero.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else Credit.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else parcelableCreator<Membership>().createFromParcel(source)
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeString(description)
            writeString(descriptionStatus)
            writeString(descriptionDate)
            writeString(errorMessage)
            // A null credit writes just 0, while a present one writes 1 followed by the credit's
            // own fields, which the reader must consume fully before it reads the membership flag.
            if (credit == null) {
                writeInt(0)
            } else {
                writeInt(1)
                credit.writeToParcel(this, flags)
            }
            if (membership == null) {
                writeInt(0)
            } else {
                writeInt(1)
                membership.writeToParcel(this, flags)
            }
        }
    }
}
