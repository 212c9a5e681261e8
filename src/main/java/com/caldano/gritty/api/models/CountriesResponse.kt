/*
 * Pairs one page of country results with pagination metadata; toCountries converts only the
 * results list.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
data class CountriesResponse(
    @SerializedName("results")
    val countryResponseResult: List<CountryResponse>,
    @SerializedName("meta")
    val paginationMeta: PaginationMeta,
) {
    init {
        AppLogger.log()
    }
}
