package com.caldano.gritty.api.models

import app.logging.AppLogger
/**
 * If you receive this, something unexpected has happened
 */
data class EmptyFormErrors(
    override val non_field_errors: List<String>? = listOf(FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE),
) : FormErrors {
    /**
     * By default this holds one generic message, so the error list is never empty.
     */
    init {
        AppLogger.log()
    }
}
