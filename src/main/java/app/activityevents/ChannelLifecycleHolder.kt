package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import events.EventConsumer

/**
 * Each holder gets its own MutableSharedFlow with default settings: no replay and no extra buffer.
 */
class ChannelLifecycleHolder @Inject constructor(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
): FlowEventHandler<GooglePayAction>(lifecycle, coroutineScope, MutableSharedFlow()), EventConsumer<GooglePayAction> {

    init {
        AppLogger.debug()
    }
}
