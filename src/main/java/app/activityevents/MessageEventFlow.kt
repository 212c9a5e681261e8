/*
 * Fragment-scoped FlowEventHandler for SelectedLocations events, built from the injected lifecycle
 * and scope plus a new MutableSharedFlow. Each instance logs its creation.
 */
package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.schedule.SelectedLocations
import app.logging.AppLogger as Logger
import app.di2.FragmentScoped
@FragmentScoped
class MessageEventFlow @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<SelectedLocations>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        Logger.logCreate()
    }
}
