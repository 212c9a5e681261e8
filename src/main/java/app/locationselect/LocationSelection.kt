/*
 * Result of a location choice, either a set of locations or one region; both variants are data
 * classes compared by value, and each instance logs twice on creation.
 */
package app.locationselect

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.Region

sealed class LocationSelection {
    init { AppLogger.info() }

    data class LocationsSelection(
        val locations: Set<Location>
    ) : LocationSelection() {
        init { AppLogger.info() }
    }

    data class RegionSelection(
        val region: Region,
    ) : LocationSelection() {
        init { AppLogger.info() }
    }
}
