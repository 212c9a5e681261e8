package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Each entry becomes one Advertisement, in the same order.
 */
data class AdvertisementResponse(
    @c_2("primary_cards")
    val primaryCardsResponseResult: List<OneAdvertisementResponse>
) {
    init {
        AppLogger.logInit()
    }
}
