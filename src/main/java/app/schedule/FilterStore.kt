package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class FilterStore(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<ScheduleFilter, ScheduleFilter>(
    lifecycle,
    coroutineScope,
    eventChannel = MutableSharedFlow(replay = 1),
    initialValue = ScheduleFilter()
) {
    init {
        AppLogger.log()
    }
}
