/*
 * Relays row selection events through a shared flow bound to a lifecycle and a coroutine scope.
 */
package dordera

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * MutableSharedFlow() with default arguments has no replay and no extra buffer.
 */
class RowLabelEventRelay(coroutineScope: CoroutineScope, lifecycle: Lifecycle) : FlowEventHandler<Any?>(lifecycle, coroutineScope, MutableSharedFlow()) {

    companion object {
        data class RowLabelSelected(val id: String) {
            init {
                AppLogger.logInit()
            }
        }
    }

    init {
        AppLogger.logInit()
    }
}
