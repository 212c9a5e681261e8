/*
 * Sealed render states for the filter options screen: a replacement component list, a new title,
 * or Empty, the initial value; each construction logs a trace.
 */
package app.schedule

import app.logging.AppLogger
import app.feedback.holders.Component

sealed class FilterOptionsState {
    init {
        AppLogger.traceInit()
    }

    data class ComponentsUpdated(val components: List<Component>) : FilterOptionsState() {
        init {
            AppLogger.traceInit()
        }
    }

    data class TitleUpdated(val title: String) : FilterOptionsState() {
        init {
            AppLogger.traceInit()
        }
    }

    object Empty : FilterOptionsState() {
        init {
            AppLogger.traceInit()
        }
    }
}
