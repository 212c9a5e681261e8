/*
 * Order line item that can be passed between Android components through a Parcel. writeToParcel
 * writes the fields in declaration order, and the Parcel constructor reads them back in exactly
 * that order, so the two must change together. The nullable isPaymentDeferred is stored as two
 * ints, while displayMessage relies on writeString accepting null.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
data class OrderLine(
        val id: String,
        val displayMessage: String?,
        val isPaymentDeferred: Boolean?,
        val productName: String,
        val quantity: Int,
        val status: String,
        val subtotal: String,
        val total: String,
        val totalTax: String,
        val productDisplayAttributes: String
) : Parcelable {
        init {
                AppLogger.logv()
        }
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<OrderLine> = object : Parcelable.Creator<OrderLine> {
                        override fun createFromParcel(source: Parcel): OrderLine = OrderLine(source)
                        override fun newArray(size: Int): Array<OrderLine?> = arrayOfNulls(size)
                }
        }

        /**
         * Each !! throws if a non-null String field comes back null, which happens when the parcel
         * is out of step with writeToParcel.
         */
        constructor(source: Parcel) : this(
                source.readString()!!,
                source.readString(),
                // a presence flag precedes the value
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                        writeString(id)
                        writeString(displayMessage)
                        // For example, null writes a single 0, true writes 1 then 1, and false
                        // writes 1 then 0, so the reader only reads a second int after a non-zero
                        // flag.
                        if (isPaymentDeferred == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (isPaymentDeferred) 1 else 0)
                        }
                        writeString(productName)
                        writeInt(quantity)
                        writeString(status)
                        writeString(subtotal)
                        writeString(total)
                        writeString(totalTax)
                        writeString(productDisplayAttributes)
                }
        }
}
