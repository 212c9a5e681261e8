package app.schedule

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow as b

/**
 * Lifecycle-bound event handler configured with a buffer from 0 to [Int.MAX_VALUE].
 */
class UnlimitedLifecycleCollector(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<BufferConfig>(
    lifecycle, coroutineScope,
    b(),
    BufferConfig(0, Int.MAX_VALUE)
) {

    /**
     * The only collector here that passes a BufferConfig, with bounds 0 and Int.MAX_VALUE.
     */
    init {
        AppLogger.log() /* Initializing */
    }
}
