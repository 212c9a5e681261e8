package app.activityevents

import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import events.EventConsumer

/**
 * Each holder gets its own MutableSharedFlow with default settings: no replay and no extra buffer.
 */
class ChannelLifecycleHolder(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
): FlowEventHandler<GooglePayAction>(lifecycle, coroutineScope, MutableSharedFlow()), EventConsumer<GooglePayAction> {

    /** Posts a Google Pay event to the collectors. */
    fun send(event: GooglePayAction) = onResult(event)

    init {
        AppLogger.debug()
    }
}
