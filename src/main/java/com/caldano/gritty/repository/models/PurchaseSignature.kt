/*
 * Holds one purchase-agreement signature record and turns it into an Android Parcel and back.
 * createFromParcel reads the seven values in the same order writeToParcel writes them, with
 * isSigned stored as a 0/1 int.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
data class PurchaseSignature(
    val purchaseAgreementSignatureId: String,
    val purchaseAgreementSignatureUrl: String?,
    val fulfillmentLocation: String,
    val name: String,
    val isSigned: Boolean,
    val signedDateTime: String?,
    val productName: String
) : Parcelable {

    init {
        AppLogger.log()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(purchaseAgreementSignatureId)
        // The URL and the signed time may be null and are read back as nullable. The other strings
        // are read with !!, which throws if a null arrives.
        dest.writeString(purchaseAgreementSignatureUrl)
        dest.writeString(fulfillmentLocation)
        dest.writeString(name)
        dest.writeInt(if (isSigned) 1 else 0)
        dest.writeString(signedDateTime)
        dest.writeString(productName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PurchaseSignature> {
        override fun createFromParcel(parcel: Parcel): PurchaseSignature {
            return PurchaseSignature(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PurchaseSignature?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseSignature> = Creator()
    }
}
