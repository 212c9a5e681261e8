/*
 * Defines the closed set of events carried by ScheduleStore, so a when over ScheduleEvent can be
 * exhaustive without an else branch.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.Region
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import java.util.Date

/**
 * Constructing any subclass runs this init before the subclass's own, so every event logs twice.
 */
sealed class ScheduleEvent {
    init {
        AppLogger.log()
    }

    data class DateInit(val date: Date) : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    data class DateSelected(val date: Date) : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    data class UpdateHomeLocation(val location: Location) : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    data class RegionSelected(val region: Region) : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    /**
     * This is a set, so selecting the same location twice keeps one entry.
     */
    data class LocationSelected(val locations: Set<Location>) : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    data class ShowFilter(
        val filterOptions: ScheduleFilterOptions,
        val filter: ScheduleFilter
    ) : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    /**
     * A null date is the starting value PageStore uses.
     */
    data class UpdatePage(val date: Date?) : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    /**
     * As a singleton, its init and both log calls run once, on first access, not on each use.
     */
    object Refresh : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }

    object Dismiss : ScheduleEvent() {
        init {
            AppLogger.log()
        }
    }
}
