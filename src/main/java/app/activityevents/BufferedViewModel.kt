/*
 * Builds an injectable FlowEventHandler for untyped events over a fresh MutableSharedFlow, logging
 * each construction.
 */
package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger
class BufferedViewModel @Inject constructor(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) : FlowEventHandler<Any?>(
    lifecycle,
    coroutineScope,
    MutableSharedFlow()
) {
    init {
        AppLogger.log()
    }
}
