package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Labels are kept in the order the response lists them.
 */
data class AddressFieldResponse(
    @c_2("address_fields")
    val addressFields: List<FieldLabelResponse>
) {
    init {
        AppLogger.logInit()
    }
}
