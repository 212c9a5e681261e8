package checkout

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
/**
 * A default MutableSharedFlow keeps no replay, so events sent with no collector are dropped.
 */
class CreditCardActionProcessor(coroutineScope: CoroutineScope, lifecycle: Lifecycle) :
    FlowEventHandler<CardListAction>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        Logger.log()
    }
}
