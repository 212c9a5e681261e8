package app.activityevents

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Exposes the given MutableSharedFlow as a shared flow and forwards
 * results to a lifecycle-aware collector.
 */
abstract class FlowEventHandler(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
    mutableSharedFlow: MutableSharedFlow<Any?>,
    initialValue: Any? = null,
) : ActivityEventReceiver, ResultCallback {
    /**
     * Read side: a read-only view of the same flow that lifecycleDelegate is given.
     */
    private val sharedFlow = SharedFlowHolder(mutableSharedFlow.asSharedFlow())
    private val lifecycleDelegate =
        LifecycleFlowCollector(lifecycle, coroutineScope, mutableSharedFlow, initialValue)

    /**
     * Results go only to the lifecycle collector, not to the shared-flow wrapper.
     */
    override fun onResult(result: Any?) {
        lifecycleDelegate.onResult(result)
    }

    /**
     * The session is taken from the shared-flow wrapper.
     */
    override fun session(): kotlinx.coroutines.flow.Flow = sharedFlow.session()
}
