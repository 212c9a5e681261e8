/*
 * Maps advertisement card responses to repository Advertisement models, keeping the image and
 * redirect URLs in order. It can also extract the first card's redirect URL, which is empty when
 * the list is empty or that URL is null.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Advertisement

fun List<OneAdvertisementResponse>.toFirstRedirectUrl(): String {
    AppLogger.logMethod()
    return this.firstOrNull()?.redirectUrl ?: ""
}

fun AdvertisementResponse.toAdvertisements(): List<Advertisement> {
    AppLogger.logMethod()
    return this.primaryCardsResponseResult.map {
        Advertisement(
            imageUrl = it.imageUrl,
            redirectUrl = it.redirectUrl
        )
    }
}
