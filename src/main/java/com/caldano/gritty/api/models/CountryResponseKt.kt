/*
 * Converts Gson country response models into repository Country values. toCountries maps a page's
 * results list, and toCountry maps one entry. Both copy the three fields unchanged.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Country
import app.logging.AppLogger
/**
 * Pagination metadata is dropped, and an empty results list yields an empty list.
 */
fun CountriesResponse.toCountries(): List<Country> {
    AppLogger.enter()
    return countryResponseResult.map { countryResponse ->
        AppLogger.v { "map: countryResponse=$countryResponse" }
        with(countryResponse) {
            Country(
                countryInitials = countryInitials,
                countryFullName = countryFullName,
                addressFormat = addressFormat
            )
        }
    }
}

/**
 * Builds a Country from this single response, using the same field copy as toCountries.
 */
fun CountryResponse.toCountry(): Country {
    AppLogger.enter()
    return with(this) {
        Country(
            countryInitials = countryInitials,
            countryFullName = countryFullName,
            addressFormat = addressFormat
        )
    }
}
