/*
 * Models the location selector's result: a chosen region, a set of chosen locations, or nothing
 * chosen, and every instance logs its creation through the trace logger.
 */
package app.locationselect

import app.logging.AppLogger as TraceLogger
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.Region

sealed class LocationSelectState {
    init {
        TraceLogger.instanceCreated()
    }

    class SelectedLocations(val locations: Set<Location>) : LocationSelectState() {
        init {
            TraceLogger.instanceCreated()
        }
    }

    object EmptySelection : LocationSelectState() {
        init {
            TraceLogger.instanceCreated()
        }
    }

    class RegionSelection(val region: Region) : LocationSelectState() {
        init {
            TraceLogger.instanceCreated()
        }
    }
}
