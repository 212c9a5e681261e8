/*
 * Gson-mapped customer record holding the customer's id, email and name, plus the list of
 * agreement signatures still pending; each construction is logged through AppLogger.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Represents a customer agreement response.
 */
data class CustomerAgreementResponse(
    @SerializedName("customer_id") val customerId: String,
    @SerializedName("customer_email") val customerEmail: String,
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("pending_signatures") val pendingSignatures: List<PendingAgreementSignatureResponse>,
) {
    init {
        AppLogger.log()
    }
}
