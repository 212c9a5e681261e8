/*
 * Holds one agreement record whose fields, apart from id, are all nullable strings, including
 * isSigned; it is Parcelable so instances can travel in Android bundles.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
@Parcelize
data class AsyncAgreement(
    val id: String,
    val agreementId: String?,
    val brokerId: String?,
    val signaturePdfUrl: String?,
    val signedDatetime: String?,
    val userId: String?,
    val isSigned: String?,
    val compiledAgreementText: String?
) : Parcelable {
    /**
     * Runs on every construction, so copy() and unparcelling also log a trace.
     */
    init {
        AppLogger.trace()
    }
}
