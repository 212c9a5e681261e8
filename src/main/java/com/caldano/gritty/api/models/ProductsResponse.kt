/*
 * Gson-mapped top-level product response whose buy page sections are converted with
 * toProductSection.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class ProductsResponse(
    @SerializedName("id") val id: String,
    @SerializedName("buy_page_sections") val buyPageSections: List<ProductSectionResponse>,
) {
    init {
        AppLogger.logInit()
    }
}
