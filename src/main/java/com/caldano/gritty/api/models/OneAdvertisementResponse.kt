package com.caldano.gritty.api.models

import A4.c_2

/**
 * Both URLs are non-null, and unlike the other responses here, construction does no logging.
 */
data class OneAdvertisementResponse(
    @c_2("image_url")
    val imageUrl: String,
    @c_2("redirect_url")
    val redirectUrl: String
)
