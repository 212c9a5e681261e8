/*
 * Ties a lifecycle and a coroutine scope to the base flow event handler, giving it a new
 * MutableSharedFlow and ChannelEvent.Initial. The class itself only adds construction logging.
 */
package ui.viewholders

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LifecycleEventChannel(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<Any>(
    lifecycle,
    coroutineScope,
    MutableSharedFlow(),
    ChannelEvent.Initial
) {
    init {
        AppLogger.logConstructor()
    }
}
