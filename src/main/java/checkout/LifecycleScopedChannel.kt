/*
 * Passes PaymentSelection values through FlowEventHandler, which is bound to the injected
 * Lifecycle and CoroutineScope.
 */
package checkout

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as TraceLogger
import app.di2.FragmentScoped
/**
 * The default MutableSharedFlow() keeps no replay, so a collector sees only the selections emitted
 * after it subscribes.
 */
@FragmentScoped
class LifecycleScopedChannel @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
) : FlowEventHandler<PaymentSelection>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        TraceLogger.trace()
    }
}
