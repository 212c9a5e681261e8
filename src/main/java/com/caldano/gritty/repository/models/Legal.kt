/*
 * Holds optional terms-of-service and privacy-policy text; either may be null.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
data class Legal(
    val termsOfService: String?,
    val privacyPolicy: String?
) {
    init {
        AppLogger.logInit()
    }

}
