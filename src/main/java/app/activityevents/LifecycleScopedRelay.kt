/*
 * Creates a FlowEventHandler of Any that is tied to the given lifecycle and coroutine scope and
 * backed by a new MutableSharedFlow with default settings, and logs its creation.
 */
package app.activityevents

import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LifecycleScopedRelay(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) : FlowEventHandler<Any>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        AppLogger.logCreated()
    }
}
