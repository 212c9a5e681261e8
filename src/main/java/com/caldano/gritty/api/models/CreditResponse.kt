/*
 * Gson model of one credit entry from the API, holding counts, expiry and flags. toCredit turns it
 * into a repository Credit.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * expirationDatetime stays a raw string here and is parsed only in toCredit.
 */
data class CreditResponse(
    @SerializedName("credits_remaining") val creditsRemaining: Int?,
    @SerializedName("credits_total") val creditsTotal: Int?,
    @SerializedName("credits_used") val creditsUsed: Int?,
    @SerializedName("expiration_datetime") val expirationDatetime: String?,
    @SerializedName("id") val id: String,
    @SerializedName("is_expired") val isExpired: Boolean?,
    @SerializedName("is_valid_for_guests") val isValidForGuests: Boolean?,
    @SerializedName("name") val name: String?
) {
    init {
        AppLogger.log()
    }
}
