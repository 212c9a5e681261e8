/*
 * Holds the user_id JSON key that AdvertisingFormErrors uses for serialization.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
object AdvertisingFormFieldKeys {
    const val USER_ID = "user_id"

    init {
        AppLogger.logInit()
    }
}
