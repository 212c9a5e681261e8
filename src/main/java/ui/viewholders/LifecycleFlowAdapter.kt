package ui.viewholders

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Flow event handler bound to the given lifecycle, backed by a new shared flow.
 */
class LifecycleFlowAdapter(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) : FlowEventHandler<Any?>(lifecycle, coroutineScope, MutableSharedFlow(replay = 1)) {
    /**
     * Each instance makes its own MutableSharedFlow that replays the last event, so a collector
     * that starts after it was sent (a day page the pager creates once its rows have come) still
     * receives it.
     */
    init {
        AppLogger.start()
    }
}
