package app.schedule

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow as b
import app.di2.FragmentScoped

/**
 * Same as [LifecycleCollector], but takes the lifecycle as its first parameter.
 */
@FragmentScoped
class ReversedLifecycleCollector<T : Any> @Inject constructor(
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
