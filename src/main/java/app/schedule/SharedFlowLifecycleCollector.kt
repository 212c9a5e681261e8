package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/*
* Lifecycle-bound event handler for a shared flow supplied by the caller.
* */
class SharedFlowLifecycleCollector<T : Any>(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
    mutableSharedFlow: MutableSharedFlow<T>
) : FlowEventHandler<T>(lifecycle, coroutineScope, mutableSharedFlow) {
    /**
     * Buffering and replay follow the caller's flow, not settings chosen by this class.
     */
    init {
        AppLogger.log() /* Initializing */
    }
}
