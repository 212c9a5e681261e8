/*
 * Ties the buy flow into FlowEventHandler as a fragment-scoped consumer and producer of Boolean
 * events, starting with a load state of false. Its channel replays one value, so a late collector
 * still gets the last Boolean emitted.
 */
package checkout

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import kotlinx.coroutines.CoroutineScope
import events.EventConsumer
import events.EventProducer
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
import app.di2.FragmentScoped
@FragmentScoped
class BuyFlowViewModel @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<Boolean>(
    lifecycle = lifecycle,
    coroutineScope = coroutineScope,
    channel = MutableSharedFlow(replay = 1),
    initialLoadState = false
), EventConsumer<Boolean>, EventProducer<Boolean> {
    init {
        Logger.log()
    }
}
