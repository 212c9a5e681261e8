package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import s9.O_2
import v9.b

/**
 * Same as [LifecycleCollector], but takes the lifecycle as its first parameter.
 */
class ReversedLifecycleCollector<T : Any>(
    lifecycle: Lifecycle,
    coroutineScope: O_2
) : FlowEventHandler<T>(lifecycle, coroutineScope, b()) {

    /**
     * Parameters are swapped relative to LifecycleCollector, but are still passed to the
     * superclass as lifecycle, then scope.
     */
    init {
        AppLogger.log() /* Initializing */
    }
}
