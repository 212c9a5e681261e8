package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow as b

/**
 * Lifecycle-bound event handler whose shared flow is created with default settings.
 */
class LifecycleCollector<T : Any>(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) : FlowEventHandler<T>(lifecycle, coroutineScope, b()) {

    /**
     * Superclass construction with lifecycle, scope and flow finishes before this block runs.
     */
    init {
        AppLogger.log() /* Initializing */
    }
}
