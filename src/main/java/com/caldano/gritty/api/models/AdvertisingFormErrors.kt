package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Absent keys default to empty lists rather than null.
 */
data class AdvertisingFormErrors(
    override val non_field_errors: List<String> = emptyList(),
    @c_2(AdvertisingFormFieldKeys.USER_ID) val userId: List<String> = emptyList()
) : FormErrors {
    init {
        AppLogger.logInit()
    }
}
