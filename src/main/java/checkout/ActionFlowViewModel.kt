package checkout

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Each instance gets its own MutableSharedFlow, created with default zero replay.
 */
class ActionFlowViewModel(coroutineScope: CoroutineScope, lifecycle: Lifecycle) :
    FlowEventHandler<VariantSelection>(lifecycle, coroutineScope, MutableSharedFlow()) {
        init {
            AppLogger.traceInit()
        }
}
