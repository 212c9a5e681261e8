/*
 * Supplies a LoadState event handler that starts in INITIALIZING and replays the latest state to
 * new collectors.
 */
package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger
import app.di2.FragmentScoped
@FragmentScoped
class InitializingViewModel @Inject constructor(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
) : FlowEventHandler<LoadState>(
    lifecycle = lifecycle,
    coroutineScope = coroutineScope,
    channel = MutableSharedFlow(replay = 1),
    initialLoadState = LoadState.INITIALIZING
) {
    init {
        AppLogger.log()
    }
}
