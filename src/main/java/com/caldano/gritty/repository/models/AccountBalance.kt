/*
 * Carries an account balance with an optional currency and a total string, and lets Android pass
 * it between components as a Parcelable.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
data class AccountBalance(val amount: Double, val currency: String?, val amountTotal: String) :
    Parcelable {
    init {
        AppLogger.filters()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as amount, currency, amountTotal, and createFromParcel reads them back in
     * this same order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(amount)
        dest.writeString(currency)
        dest.writeString(amountTotal)
    }

    companion object CREATOR : Parcelable.Creator<AccountBalance> {
        override fun createFromParcel(parcel: Parcel): AccountBalance {
            return AccountBalance(
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AccountBalance?> {
            return arrayOfNulls(size)
        }
    }
}
