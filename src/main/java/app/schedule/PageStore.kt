/*
 * Fragment-scoped event handler for page-change events, starting from UpdatePage with a null date.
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
class PageStore @Inject constructor(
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
