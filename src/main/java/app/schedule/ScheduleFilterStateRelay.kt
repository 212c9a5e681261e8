package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class ScheduleFilterStateRelay(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
    mutableSharedFlow: MutableSharedFlow<ScheduleEvent.DateSelected>,
) : FlowEventHandler<ScheduleEvent.DateSelected>(lifecycle, coroutineScope, mutableSharedFlow) {

    /**
     * This class adds only this creation log to FlowEventHandler, typed to the selected date.
     */
    init {
        AppLogger.info()
    }
}
