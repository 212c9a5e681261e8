package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow as b

/**
 * Same as [LifecycleCollector], but takes the lifecycle as its first parameter.
 */
class ReversedLifecycleCollector<T : Any>(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<T>(lifecycle, coroutineScope, b()) {

    /**
     * Parameters are swapped relative to LifecycleCollector, but are still passed to the
     * superclass as lifecycle, then scope.
     */
    init {
        AppLogger.log() /* Initializing */
    }
}
