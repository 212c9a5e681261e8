/*
 * Creates a FlowEventHandler with a new MutableSharedFlow, passing lifecycle before scope to the
 * parent, and logs a trace when created.
 */
package app.account

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger.logTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LifecycleCoroutineHelper<T> (
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle) : FlowEventHandler<T>(lifecycle, coroutineScope, MutableSharedFlow()) {

    init {
        logTrace()
    }
}
