package app.schedule

import app.logging.AppLogger as XplorLogger
/**
 * States drawn by the filter screen. Idle is the starting value and is never drawn.
 */
sealed class ScheduleFilterState {
    init {
        XplorLogger.logCreated()
    }

    object Idle : ScheduleFilterState() {
        init {
            XplorLogger.logCreated()
        }
    }

    /**
     * selectionCount picks the apply button label; only a value above zero shows a count.
     */
    data class ComponentsUpdated(
        val components: List<Any>,
        val selectionCount: Int,
    ) : ScheduleFilterState() {
        init {
            XplorLogger.logCreated()
        }
    }

}
