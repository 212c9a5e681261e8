package app.activityevents

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.schedule.SelectedLocations
import app.logging.AppLogger as Logger
/**
 * Uses its own default MutableSharedFlow, which has no replay, so each instance has a separate
 * stream.
 */
class MessageEventFlow(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<SelectedLocations>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        Logger.logCreate()
    }
}
