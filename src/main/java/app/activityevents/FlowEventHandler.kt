/*
 * Splits the two roles across helpers. session() reads from a SharedFlowHolder wrapping the
 * read-only view of channel. onResult hands each result to a LifecycleFlowCollector built from the
 * same lifecycle, scope, channel and initial state, so both share one channel.
 */
package app.activityevents

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Exposes the given MutableSharedFlow as a shared flow and forwards
 * results to a lifecycle-aware collector.
 */
abstract class FlowEventHandler<T>(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
    channel: MutableSharedFlow<T>,
    initialLoadState: T? = null,
) : ActivityEventReceiver<T>, ResultCallback<T> {
    private val sharedFlow = SharedFlowHolder(channel.asSharedFlow())
    private val lifecycleDelegate =
        LifecycleFlowCollector(lifecycle, coroutineScope, channel, initialLoadState)

    override fun onResult(result: T) {
        lifecycleDelegate.onResult(result)
    }

    override fun session(): kotlinx.coroutines.flow.Flow<T> = sharedFlow.session()
}
