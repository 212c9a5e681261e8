/*
 * Event handler tied to a lifecycle and scope, backed by a fresh MutableSharedFlow without replay
 * or buffer, so emissions without collectors are dropped.
 */
package ui.viewholders

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LifecycleScopedViewHolder(
    coroutineScope: CoroutineScope, lifecycle: Lifecycle)
    : FlowEventHandler<Any>(lifecycle, coroutineScope, MutableSharedFlow<Any>()) {
    init {
        AppLogger.trace()
    }
}
