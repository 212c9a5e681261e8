/*
 * Wires a fragment-scoped handler for VariantSelection events to the injected lifecycle and
 * coroutine scope, backed by its own new shared flow.
 */
package checkout

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.activityevents.FlowEventHandler
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.di2.FragmentScoped

@FragmentScoped
class ActionFlowViewModel @Inject constructor(coroutineScope: CoroutineScope, lifecycle: Lifecycle) :
    FlowEventHandler<VariantSelection>(lifecycle, coroutineScope, MutableSharedFlow()) {
        init {
            AppLogger.traceInit()
        }
}
