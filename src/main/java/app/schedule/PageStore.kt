package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class PageStore(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<ScheduleEvent.UpdatePage>(
    lifecycle,
    coroutineScope,
    channel = MutableSharedFlow(),
    initialLoadState = ScheduleEvent.UpdatePage(null)
) {
    init {
        AppLogger.log()
    }
}
