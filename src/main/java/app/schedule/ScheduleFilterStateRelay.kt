package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class ScheduleFilterStateRelay(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
    mutableSharedFlow: MutableSharedFlow<ScheduleFilter>,
) : FlowEventHandler<ScheduleFilter>(lifecycle, coroutineScope, mutableSharedFlow) {

    /**
     * This class adds only this creation log to FlowEventHandler, typed to ScheduleFilter.
     */
    init {
        AppLogger.info()
    }
}
