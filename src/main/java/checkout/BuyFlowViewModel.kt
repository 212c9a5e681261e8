package checkout

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import kotlinx.coroutines.CoroutineScope
import events.EventConsumer
import events.EventProducer
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
class BuyFlowViewModel constructor(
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
