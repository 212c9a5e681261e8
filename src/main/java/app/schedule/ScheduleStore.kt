package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A MutableSharedFlow with no replay means an event emitted while nothing collects is lost.
 */
class ScheduleStore(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<ScheduleEvent>(
    lifecycle,
    coroutineScope,
    channel = MutableSharedFlow()
) {
    init {
        AppLogger.log()
    }
}
