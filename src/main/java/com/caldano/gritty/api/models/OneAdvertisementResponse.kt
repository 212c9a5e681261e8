/*
 * Pairs an advertisement's image URL with the URL it redirects to.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName

data class OneAdvertisementResponse(
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("redirect_url")
    val redirectUrl: String
)
