/*
 * Describes one country: its two-letter ISO 3166-1 code, printable name and address format, all
 * declared non-null.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class CountryResponse(
    @SerializedName("iso_3166_1_a2")
    val countryInitials: String,
    @SerializedName("printable_name")
    val countryFullName: String,
    @SerializedName("address_format")
    val addressFormat: AddressFieldResponse,
){
    init {
        AppLogger.log()
    }
}
