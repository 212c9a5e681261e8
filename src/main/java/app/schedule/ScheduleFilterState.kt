/*
 * Defines two closed sets of filter-screen states. The first moves from idle, to an initialized
 * filter with its options and chosen filter type, to closed. The second carries the built
 * components and a selection count.
 */
package app.schedule

import app.logging.AppLogger
import app.feedback.holders.Component
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import app.logging.AppLogger as XplorLogger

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

/**
 * Uses the same logger under a second alias and calls logCreated rather than logInit; the base
 * init runs first, so each ComponentsUpdated instance logs twice.
 */
sealed class ScheduleFilterState2 {
    init {
        XplorLogger.logCreated()
    }

    object Idle : ScheduleFilterState2() {
        init {
            XplorLogger.logCreated()
        }
    }

    data class ComponentsUpdated(
        val components: List<Component>,
        val selectionCount: Int,
    ) : ScheduleFilterState2() {
        init {
            XplorLogger.logCreated()
        }
    }

}
