/*
 * Payment gateway kinds that travel in a Parcel as the constant's name and are rebuilt with
 * valueOf.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable

enum class PaymentGatewayType : Parcelable {
    UNKNOWN,
    STRIPE,
    LEGACY;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentGatewayType> = object : Parcelable.Creator<PaymentGatewayType> {
            // valueOf throws IllegalArgumentException when the string names no constant, so
            // renaming a constant breaks parcels that still hold the old name.
            override fun createFromParcel(source: Parcel): PaymentGatewayType = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<PaymentGatewayType?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}
