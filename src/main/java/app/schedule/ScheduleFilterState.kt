package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduleFilterOptions

/**
 * Base init runs before each subclass init, so building any state logs twice; Idle and Closed log
 * only on first access.
 */
sealed class ScheduleFilterState {
    init {
        AppLogger.logInit()
    }

    object Idle : ScheduleFilterState() {
        init {
            AppLogger.logInit()
        }
    }

    data class Init(
        val scheduleFilter: ScheduleFilter,
        val scheduleFilterOptions: ScheduleFilterOptions,
        val filterType: FilterType
    ) : ScheduleFilterState() {
        init {
            AppLogger.logInit()
        }
    }

    object Closed : ScheduleFilterState() {
        init {
            AppLogger.logInit()
        }
    }
}
