package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
/**
 * The parameter order is the reverse of the sibling flows: scope first, then lifecycle.
 */
class EventFlow @Inject constructor(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) : FlowEventHandler<String>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        Logger.logCreate()
    }
}
