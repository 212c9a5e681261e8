/*
 * Closed set of updates for the schedule screen. Singletons stand for stateless states such as
 * Loading or Done, and data classes carry a page position, day list, location name, filter data or
 * message. Because the class is sealed, a when over it can stay exhaustive.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import com.caldano.gritty.ui.components.DayListComponent

/**
 * Every subclass constructor runs this init first, so each new instance logs at least twice.
 */
sealed class ScheduleUpdate {
    init {
        AppLogger.log()
    }

    object Hidden : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    object Clear : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    object Loading : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    object Idle : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    object Done : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    /**
     * Adds a nested sealed level, so Forward and Back log three times on first access, once per
     * class in the chain.
     */
    sealed class Navigation : ScheduleUpdate() {
        init {
            AppLogger.log()
        }

        object Forward : Navigation() {
            init {
                AppLogger.log()
            }
        }

        object Back : Navigation() {
            init {
                AppLogger.log()
            }
        }
    }

    /**
     * Because this is a data class, two PageUpdated values with the same position compare equal.
     */
    data class PageUpdated(val position: Int) : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    /**
     * The list is a mutable ArrayList, and equality compares its contents. Changing it after
     * construction therefore changes equals and hashCode.
     */
    data class DateUpdated(val dayListComponents: ArrayList<DayListComponent>) : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    data class LocationUpdated(val locationName: String) : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    data class FilterDataUpdated(
        val filterOptions: ScheduleFilterOptions,
        val filter: ScheduleFilter
    ) : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }

    data class Message(val message: String) : ScheduleUpdate() {
        init {
            AppLogger.log()
        }
    }
}
