/*
 * Implements FormErrors; when built without arguments, it holds a single default non-field error
 * message.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
data class ComplexFormErrors(
    override val non_field_errors: List<String>? = listOf(FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE)
) : FormErrors {
    init {
        AppLogger.logConstructor()
    }
}
