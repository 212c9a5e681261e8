/*
 * IOException carrying FormErrors; its message comes from FormErrorDefaults, not from the errors.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import java.io.IOException

data class FormException(val formErrors: FormErrors) : IOException(FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE) {
    init { AppLogger.log() }
}
