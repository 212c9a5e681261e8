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
) : FlowEventHandler<Any?>(lifecycle, coroutineScope, MutableSharedFlow()) {
    /**
     * Each instance makes its own MutableSharedFlow with no replay, so events sent before
     * collection starts are lost.
     */
    init {
        AppLogger.start()
    }
}
