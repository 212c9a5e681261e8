/*
 * Supplies a fragment-scoped FlowEventHandler for ScheduleFilterState, built from the injected
 * lifecycle and coroutine scope and a new MutableSharedFlow with no replay or extra buffer; it
 * adds only construction logging.
 */
package app.schedule

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.di2.FragmentScoped

@Suppress("TooManyFunctions")
@FragmentScoped
class FilterOptionsViewModel @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
) : FlowEventHandler<ScheduleFilterState>(
    lifecycle,
    coroutineScope,
    MutableSharedFlow(),
) {
    init {
        AppLogger.logConstruct()
    }
}
