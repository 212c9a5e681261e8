/*
 * Gift card redemption request; the code is sent under GiftCardFormKeys.CODE.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class GiftCardForm(@SerializedName(GiftCardFormKeys.CODE) val code: String) {
    init { AppLogger.log() }
}
