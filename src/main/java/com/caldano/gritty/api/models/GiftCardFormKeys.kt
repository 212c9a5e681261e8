/*
 * Single JSON key shared by the gift card request and error models.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger

object GiftCardFormKeys {
    const val CODE = "redemption_code"

    init { AppLogger.log() }
}
