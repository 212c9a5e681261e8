/*
 * Models a country parsed by Gson, where SerializedName maps each JSON key to a field: ISO 3166-1
 * code, printable name and address format.
 */
package com.caldano.gritty.repository.models

import com.google.gson.annotations.SerializedName

import com.caldano.gritty.api.models.AddressFieldResponse

import app.logging.AppLogger
data class Country(
    @SerializedName("iso_3166_1_a2")
    val countryInitials: String,
    @SerializedName("printable_name")
    val countryFullName: String,
    @SerializedName("address_format")
    val addressFormat: AddressFieldResponse){

    init {
        AppLogger.log()
    }
}
