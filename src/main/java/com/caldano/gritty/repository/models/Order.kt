/*
 * Holds one order and converts it to and from an Android Parcel. writeToParcel writes the fields
 * in a fixed sequence, and Creator.createFromParcel reads them back in exactly that sequence, so
 * any change to one must be mirrored in the other. Lists go out as a size followed by each
 * element's own Parcelable data. Nullable fields go out as an int presence flag followed by the
 * value only when it is present.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
import org.joda.time.DateTime
import kotlinx.parcelize.parcelableCreator

data class Order(
    val id: String,
    val currency: String,
    val deferredItemCount: Int,
    val deferredItemTotal: Float,
    val isCancellationAllowed: Boolean?,
    val orderNumber: String,
    val orderLines: List<OrderLine>,
    val paymentSources: List<PaymentSource>,
    val placedDatetime: DateTime,
    val refundTotal: String,
    val status: OrderStatus,
    val subtotal: String,
    val taxes: List<Tax>,
    val total: String,
    val totalDiscount: String,
    val totalTax: String,
    val location: Location?
) : Parcelable {
    /**
     * Runs on every construction, including each Order that createFromParcel rebuilds.
     */
    init {
        AppLogger.log()
    }

    /**
     * Zero means the parcelled data contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(currency)
            writeInt(deferredItemCount)
            writeFloat(deferredItemTotal)
            // A nullable Boolean can take one or two ints. For example, false writes 1 then 0,
            // true writes 1 then 1, and null writes only 0.
            if (isCancellationAllowed == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isCancellationAllowed) 1 else 0)
            }
            writeString(orderNumber)
            // The size prefix tells createFromParcel how many OrderLine records to read before it
            // moves on to payment sources.
            writeInt(orderLines.size)
            for (item in orderLines) {
                item.writeToParcel(dest, flags)
            }
            writeInt(paymentSources.size)
            for (item in paymentSources) {
                item.writeToParcel(dest, flags)
            }
            // Written with Java serialization, so the reader must use readSerializable and cast
            // the result to DateTime.
            writeSerializable(placedDatetime)
            writeString(refundTotal)
            status.writeToParcel(dest, flags)
            writeString(subtotal)
            writeInt(taxes.size)
            for (item in taxes) {
                item.writeToParcel(dest, flags)
            }
            writeString(total)
            writeString(totalDiscount)
            writeString(totalTax)

            // Writes 0 alone when location is null, or 1 followed by the Location data.
            location?.let {
                writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: run {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            // The !! throws if a string reads back as null. The writer only writes the non-null
            // String properties, so this holds while both sides stay in step.
            val id = parcel.readString()!!
            val currency = parcel.readString()!!
            val deferredItemCount = parcel.readInt()
            val deferredItemTotal = parcel.readFloat()
            val cancellationInt = parcel.readInt()
            // Reads the second int only when the flag is nonzero, mirroring the two-int layout
            // that the writer uses.
            val isCancellationAllowed = if (cancellationInt == 0) null else parcel.readInt() != 0
            val orderNumber = parcel.readString()!!
            val orderLinesSize = parcel.readInt()
            // The capacity is preset from the prefixed count, so a size of 3 allocates space for 3
            // and the loop adds exactly 3.
            val orderLines = ArrayList<OrderLine>(orderLinesSize)
            repeat(orderLinesSize) {
                orderLines.add(OrderLine.CREATOR.createFromParcel(parcel))
            }
            val paymentSourcesSize = parcel.readInt()
            val paymentSources = ArrayList<PaymentSource>(paymentSourcesSize)
            repeat(paymentSourcesSize) {
                paymentSources.add(PaymentSource.CREATOR.createFromParcel(parcel))
            }
            val placedDate = parcel.readSerializable() as DateTime
            val refundTotal = parcel.readString()!!
            val orderStatus = OrderStatus.CREATOR.createFromParcel(parcel)
            val subtotal = parcel.readString()!!
            val taxesSize = parcel.readInt()
            val taxes = ArrayList<Tax>(taxesSize)
            repeat(taxesSize) {
                taxes.add(Tax.CREATOR.createFromParcel(parcel))
            }
            val total = parcel.readString()!!
            val totalDiscount = parcel.readString()!!
            val totalTax = parcel.readString()!!
            val locationExists = parcel.readInt()
            // Location is read through parcelize's generated creator, while the writer calls its
            // writeToParcel directly.
            val location = if (locationExists == 0) null else parcelableCreator<Location>().createFromParcel(parcel)

            return Order(
                id,
                currency,
                deferredItemCount,
                deferredItemTotal,
                isCancellationAllowed,
                orderNumber,
                orderLines,
                paymentSources,
                placedDate,
                refundTotal,
                orderStatus,
                subtotal,
                taxes,
                total,
                totalDiscount,
                totalTax,
                location
            )
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
