/*
 * Maps LegalResponse to Legal, passing both nullable texts through unchanged; Java calls
 * LegalResponseKt.
 */
@file:JvmName("LegalResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Legal
import app.logging.AppLogger
/**
 * LegalResponse to Legal mapping function.
 */
fun LegalResponse.toLegal(): Legal {
    AppLogger.logConversion()
    return Legal(
        termsOfService,
        privacyPolicy
    )
}
