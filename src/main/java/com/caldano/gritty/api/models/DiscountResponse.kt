package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Holds information around the discount that has been applied.
 */
data class DiscountResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("code") val code: String?,
    @SerializedName("is_automatic") val isAutomatic: Boolean?,
) {
    /**
     * Every field is nullable, so callers must handle any of them being absent.
     */
    init {
        AppLogger.log()
    }
}
