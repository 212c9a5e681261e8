/*
 * Lifecycle-bound handler for SelectionAction events over a shared flow that replays the latest
 * event to new collectors; NoSelection is handed to the base class.
 */
package app.locationselect

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LifecycleEventSender(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<SelectionAction>(
    lifecycle,
    coroutineScope,
    MutableSharedFlow(replay = 1),
    SelectionAction.NoSelection
) {
    init { AppLogger.info() }
}
