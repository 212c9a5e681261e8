package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Results and meta are non-null; empty results map to an empty country list.
 */
data class CountriesResponse(
    @c_2("results")
    val countryResponseResult: List<CountryResponse>,
    @c_2("meta")
    val paginationMeta: PaginationMeta,
) {
    init {
        AppLogger.log()
    }
}
