/*
 * Fragment-scoped event handler carrying every ScheduleEvent type on a shared flow without replay,
 * so a collector receives only events emitted after it subscribes. No initial state is passed.
 */
package app.schedule

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.di2.FragmentScoped

@FragmentScoped
class ScheduleStore @Inject constructor(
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
