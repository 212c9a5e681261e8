package app.schedule

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow as b
import app.di2.FragmentScoped

/**
 * Lifecycle-bound event handler whose shared flow is created with a replay of one event.
 */
@FragmentScoped
class ReplayLifecycleCollector<T : Any> @Inject constructor(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) : FlowEventHandler<T>(lifecycle, coroutineScope, b(1)) {

    /**
     * Superclass construction with lifecycle, scope and flow finishes before this block runs.
     */
    init {
        AppLogger.log() /* Initializing */
    }
}
