package app.schedule

import app.activityevents.LoadState
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Starts a refresh flow with INITIALIZING, so a region's data loads once before any refresh
 * arrives.
 */
class InitializingRefreshCollector : suspend (FlowCollector<LoadState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<LoadState>) {
        AppLogger.log { "onStart: emit(RefreshEvent.INITIALIZING)" }
        collector.emit(LoadState.INITIALIZING)
    }
}
