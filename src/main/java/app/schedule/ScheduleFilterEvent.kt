/*
 * Closed set of filter-screen events. FilterInit carries the current filter and its options, while
 * Apply, Reset and Close are stateless singletons.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduleFilterOptions

/**
 * The parent init runs first, so each FilterInit logs twice; the objects log only on first access.
 */
sealed class ScheduleFilterEvent {
    init {
        AppLogger.log()
    }

    data class FilterInit(
        val scheduleFilter: ScheduleFilter,
        val scheduleFilterOptions: ScheduleFilterOptions
    ) : ScheduleFilterEvent() {
        init {
            AppLogger.log()
        }
    }

    object Apply : ScheduleFilterEvent() {
        init {
            AppLogger.log()
        }
    }

    object Reset : ScheduleFilterEvent() {
        init {
            AppLogger.log()
        }
    }

    object Close : ScheduleFilterEvent() {
        init {
            AppLogger.log()
        }
    }
}
