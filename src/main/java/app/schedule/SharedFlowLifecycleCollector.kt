package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import s9.O_2
import v9.x_2

/*
* Lifecycle-bound event handler for a shared flow supplied by the caller.
* */
class SharedFlowLifecycleCollector<T : Any>(
    lifecycle: Lifecycle,
    coroutineScope: O_2,
    mutableSharedFlow: x_2<T>
) : FlowEventHandler<T>(lifecycle, coroutineScope, mutableSharedFlow) {
    /**
     * Buffering and replay follow the caller's flow, not settings chosen by this class.
     */
    init {
        AppLogger.log() /* Initializing */
    }
}
