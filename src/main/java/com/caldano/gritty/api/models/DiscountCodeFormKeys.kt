package com.caldano.gritty.api.models

import logging.AppLogger

object DiscountCodeFormKeys {
    const val CODE = "code"

    init {
        AppLogger.log()
    }
}
