/*
 * Order status values, each paired with a display label, that can travel in a Parcel. Parceling
 * writes the constant's name, not its label, and reads it back with valueOf, while fromLabel
 * matches display labels and falls back to OTHER.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
enum class OrderStatus(val label: String) : Parcelable {
    CANCELLED("Cancelled"),
    COMPLETED("Completed"),
    DEFERRED("Deferred"),
    OUT_OF_STOCK("Out of Stock"),
    PARTIALLY_REFUNDED("Partially Refunded"),
    PAYMENT_FAILURE("Payment Failure"),
    REFUNDED("Refunded"),
    OTHER("Other"), // fallback for unknown labels

    ;
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderStatus> = object : Parcelable.Creator<OrderStatus> {
            override fun createFromParcel(source: Parcel): OrderStatus = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<OrderStatus?> = arrayOfNulls(size)
        }

        /**
         * Does a linear search comparing labels exactly: "Out of Stock" gives OUT_OF_STOCK, but
         * "out of stock" gives OTHER.
         */
        fun fromLabel(label: String): OrderStatus {
            return OrderStatus.values().find {
                                                 AppLogger.logd { "find OrderStatus=$it" }
                it.label == label }?: OTHER
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}
