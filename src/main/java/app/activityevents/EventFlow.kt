/*
 * Fragment-scoped FlowEventHandler for String events, backed by a new MutableSharedFlow with no
 * replay. Its constructor takes the scope before the lifecycle, unlike the superclass call.
 */
package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
import app.di2.FragmentScoped
@FragmentScoped
class EventFlow @Inject constructor(
    coroutineScope: CoroutineScope,
    lifecycle: Lifecycle
) : FlowEventHandler<String>(lifecycle, coroutineScope, MutableSharedFlow()) {
    init {
        Logger.logCreate()
    }
}
