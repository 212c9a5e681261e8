package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * addressFormat keeps its response type and passes unchanged into Country.
 */
data class CountryResponse(
    @c_2("iso_3166_1_a2")
    val countryInitials: String,
    @c_2("printable_name")
    val countryFullName: String,
    @c_2("address_format")
    val addressFormat: AddressFieldResponse,
){
    init {
        AppLogger.log()
    }
}
