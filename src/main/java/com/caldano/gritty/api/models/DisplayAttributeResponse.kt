package com.caldano.gritty.api.models

import logging.AppLogger

data class DisplayAttributeResponse(val name: String, val value: String?) {
    init {
        AppLogger.log()
    }
}
