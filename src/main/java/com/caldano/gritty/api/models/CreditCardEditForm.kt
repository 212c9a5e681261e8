package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * Both fields are nullable but have no default, so callers must pass null explicitly.
 */
data class CreditCardEditForm(
    @c_2("name") val fullName: String?,
    @c_2("postal_code") val postalCode: String?
) {
    init {
        Logger.log()
    }
}
