package checkout

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
internal class BuyFlowViewModel constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<FlowEvent, FlowDestination>(
    lifecycle = lifecycle,
    coroutineScope = coroutineScope,
    eventChannel = MutableSharedFlow(replay = 1),
    isModal = false
) {
    init {
        Logger.log()
    }
}
