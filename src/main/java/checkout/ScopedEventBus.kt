/*
 * Carries CartUpdate events both ways through FlowEventHandler, tied to the injected lifecycle and
 * coroutine scope. Its MutableSharedFlow uses default settings with no replay, so late subscribers
 * miss earlier updates.
 */
package checkout

import javax.inject.Inject

import app.activityevents.FlowEventHandler
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import events.EventConsumer
import events.EventProducer
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
import app.di2.FragmentScoped
/** Event bus bound to the given lifecycle and coroutine scope. */
@FragmentScoped
class ScopedEventBus @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
) :
    FlowEventHandler<CartUpdate>(
        lifecycle,
        coroutineScope,
        MutableSharedFlow(),
    ), EventConsumer<CartUpdate>, EventProducer<CartUpdate> {
    init {
        Logger.created()
    }
}
