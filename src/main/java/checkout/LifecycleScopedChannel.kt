package checkout

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as TraceLogger
/**
 * Default MutableSharedFlow has no replay or buffer, so a PaymentState emitted while nothing
 * collects is dropped.
 */
class LifecycleScopedChannel(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
) : FlowEventHandler<PaymentSelection>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        TraceLogger.trace()
    }
}
