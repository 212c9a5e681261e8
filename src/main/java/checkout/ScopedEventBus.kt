package checkout

import app.activityevents.FlowEventHandler
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
/** Event bus bound to the given lifecycle and coroutine scope. */
class ScopedEventBus(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
) :
    FlowEventHandler<CheckoutState, CartUpdate>(
        lifecycle,
        coroutineScope,
        MutableSharedFlow(),
    ) {
    /**
     * The shared flow passed to the superclass has no replay buffer, so a collector that
     * subscribes late never receives earlier events.
     */
    init {
        Logger.created()
    }
}
