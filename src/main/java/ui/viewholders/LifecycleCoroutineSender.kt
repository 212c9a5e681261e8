/*
 * Logs on init and gives FlowEventHandler the lifecycle, the scope and a default
 * MutableSharedFlow, which replays no past values.
 */
package ui.viewholders

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LifecycleCoroutineSender(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) :
    FlowEventHandler<Any?>(
        lifecycle,
        coroutineScope,
        MutableSharedFlow()
    ) {
    init {
        AppLogger.logInit()
    }
}
