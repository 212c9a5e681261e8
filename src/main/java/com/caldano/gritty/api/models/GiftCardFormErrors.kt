package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * Missing errors default to empty lists, never null.
 */
data class GiftCardFormErrors(
    override val non_field_errors: List<String> = emptyList(),
    @c_2(GiftCardFormKeys.CODE) val codeErrors: List<String> = emptyList()
) : FormErrors {
    init { AppLogger.log() }
}
