/*
 * Builds a one-line "city, state postal" string from a Location and then uses it with the address,
 * phone and email fields to tell whether any contact detail is present.
 */
package app.membership

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Location

fun Location.formatCityStateZip(): String {
    val cityStateZipDisplay: String

    // The comma is used only when both parts are non-blank, so "Austin", "TX", "78701" gives
    // "Austin, TX 78701", while a null state gives "Austin 78701".
    if (!city.isNullOrBlank() && !stateProvince.isNullOrBlank()) {
        cityStateZipDisplay = "$city, $stateProvince"
    } else {
        cityStateZipDisplay = (city ?: "") + (stateProvince ?: "")
    }

    AppLogger.logValue { "cityStateZipDisplay=$cityStateZipDisplay $postalCode" }

    // Trim drops the trailing space left by a null postal code, and it leaves a fully empty
    // location as "".
    return "$cityStateZipDisplay ${postalCode ?: ""}".trim()
}

fun Location.hasContactInfo(): Boolean {
    AppLogger.logCall()

    // The city, state and postal fields are checked through formatCityStateZip, so a postal code
    // alone is enough to return true.
    return !address1.isNullOrBlank()
            || !address2.isNullOrBlank()
            || formatCityStateZip().isNotBlank()
            || !phoneNumber.isNullOrBlank()
            || !email.isNullOrBlank()
}
