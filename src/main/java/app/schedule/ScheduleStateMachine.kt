/*
 * Binds the shared FlowEventHandler to a lifecycle and coroutine scope, using a new
 * MutableSharedFlow of nullable events, and adds only a creation log.
 */
package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger as XplorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class ScheduleStateMachine(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<Any?>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        XplorLogger.logCreated()
    }
}
