/*
 * Picks a label for SelectedLocations: a region's name comes first, then a lone location's name,
 * then a shared multi-location string, and null when nothing is selected.
 */
package app.activityevents

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import app.logging.AppLogger as Logger
import app.schedule.SelectedLocations

fun SelectedLocations.displayLabel(): String? {
    Logger.logCall()
    if (region != null) {
        return region.name
    }
    if (locations.isNotEmpty()) {
        if (locations.size == 1) {
            return locations.first().name
        }
        return GrittyApplication.getInstance().resources.getString(
            R.string.location_selector_multi_location_name_label
        )
    }
    return null
}
