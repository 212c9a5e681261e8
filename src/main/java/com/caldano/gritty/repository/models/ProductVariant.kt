/*
 * Holds one product variant's stock, price and option data and turns it into an Android Parcel and
 * back. A Parcel carries no field names, so Creator.createFromParcel must read values in exactly
 * the order writeToParcel writes them. Booleans travel as 0/1 ints, and the list and map travel as
 * a size followed by their entries.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
import java.util.LinkedHashMap

data class ProductVariant(
    val id: String,
    val currencyCode: String,
    val isInStock: Boolean,
    val numInStock: Int?,
    val price: Double,
    val priceInclTax: Double,
    val displayAttributes: List<DisplayAttribute>,
    val optionValues: Map<String, String>,
    val shouldDisplayPriceInclusiveTax: Boolean
) : Parcelable {
    init {
        AppLogger.log()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(currencyCode)
        dest.writeInt(if (isInStock) 1 else 0)
        // Presence flag, followed by the value only when it is set
        dest.writeInt(numInStock?.let { 1 } ?: 0)
        numInStock?.let { dest.writeInt(it) }
        dest.writeDouble(price)
        dest.writeDouble(priceInclTax)
        // The count comes first so the reader knows how many attributes to read before moving on
        // to the map.
        dest.writeInt(displayAttributes.size)
        // Each attribute writes itself in place, and DisplayAttribute.CREATOR reads it back from
        // the same position.
        displayAttributes.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(optionValues.size)
        // Each entry is written as a key, then its value, which is the order the reader's two
        // readString calls take.
        optionValues.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
        dest.writeInt(if (shouldDisplayPriceInclusiveTax) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProductVariant> {
        override fun createFromParcel(parcel: Parcel): ProductVariant {
            // The arguments read fields in writing order. For numInStock, a stored 1 followed by 5
            // gives 5, while a lone 0 gives null and reads no further int.
            return ProductVariant(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readDouble(),
                parcel.readDouble(),
                ArrayList<DisplayAttribute>().apply {
                    val count = parcel.readInt()
                    repeat(count) {
                        add(DisplayAttribute.CREATOR.createFromParcel(parcel))
                    }
                },
                LinkedHashMap<String?, String?>().apply {
                    // LinkedHashMap keeps the entries in the order they were read from the parcel.
                    val count = parcel.readInt()
                    repeat(count) {
                        put(parcel.readString(), parcel.readString())
                    }
                } as Map<String, String>,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProductVariant?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductVariant> = Creator()
    }
}
