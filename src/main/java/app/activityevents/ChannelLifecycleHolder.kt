package app.activityevents

import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Each holder gets its own MutableSharedFlow with default settings: no replay and no extra buffer.
 */
class ChannelLifecycleHolder(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
): FlowEventHandler<Any?>(lifecycle, coroutineScope, MutableSharedFlow()) {

    init {
        AppLogger.debug()
    }
}
