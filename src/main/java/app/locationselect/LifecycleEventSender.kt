package app.locationselect

import androidx.lifecycle.h_2
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import s9.O_2
import v9.E_2

/**
 * Passes SelectionAction.NoSelection to FlowEventHandler with the given lifecycle and scope.
 */
class LifecycleEventSender(
    lifecycle: h_2,
    coroutineScope: O_2
) : FlowEventHandler(
    lifecycle,
    coroutineScope,
    E_2.b(1),
    SelectionAction.NoSelection
) {
    init { AppLogger.info() }
}
