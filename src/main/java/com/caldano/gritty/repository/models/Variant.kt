/*
 * Product variant model for Gson; only id is declared non-nullable.
 */
package com.caldano.gritty.repository.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class Variant(
    val id: String,
    val name: String?,
    @SerializedName("display_attributes")
    val displayAttributes: String?,
    @SerializedName("product_class")
    val productClass: String?
)
{
    init {
        AppLogger.log()
    }
}
