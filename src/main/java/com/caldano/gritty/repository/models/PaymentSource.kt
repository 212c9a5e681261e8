/*
 * Describes one payment on an order, with paid and refunded amounts kept as strings, and
 * implements Parcelable by hand.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
data class PaymentSource(
    val id: String,
    val name: String,
    val amountPaid: String,
    val amountRefunded: String,
    val orderPaymentType: OrderPaymentType
) : Parcelable {
    init { AppLogger.filters() }

    /**
     * The write order must match the read order in createFromParcel: four strings first, then the
     * payment type as a generic value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(amountPaid)
        parcel.writeString(amountRefunded)
        parcel.writeValue(orderPaymentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object :
            Parcelable.Creator<PaymentSource> {
            override fun createFromParcel(parcel: Parcel): PaymentSource {
                // The non-null asserts throw if a string reads back null, and the cast fails if
                // the stored value is not an OrderPaymentType.
                return PaymentSource(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readValue(PaymentSource::class.java.classLoader) as OrderPaymentType
                )
            }

            override fun newArray(size: Int): Array<PaymentSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
