/*
 * Fragment-scoped event handler for ScheduleFilter values that starts from an empty filter. Its
 * shared flow replays the latest value, so a collector that subscribes late still receives the
 * current filter.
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
class FilterStore @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<ScheduleFilter>(
    lifecycle,
    coroutineScope,
    channel = MutableSharedFlow(replay = 1),
    initialLoadState = ScheduleFilter()
) {
    init {
        AppLogger.log()
    }
}
