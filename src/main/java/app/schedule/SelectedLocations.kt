/*
 * Holds the chosen locations as a set, so duplicates collapse, along with an optional region and
 * an optional region id.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.Region

data class SelectedLocations(
    val locations: Set<Location>,
    val region: Region?,
    val regionId: String?
) {
    init {
        AppLogger.logInit()
    }
}
