/*
 * Specializes FlowEventHandler for Throwable events, passing it the lifecycle, scope and a new
 * MutableSharedFlow with default settings, and logs setup.
 */
package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
class ErrorEventFlow @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope
) : FlowEventHandler<Throwable>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        Logger.logSetup()
    }
}
