/*
 * A cold flow that passes on each ScheduleFilter paired with one unchanging SelectedLocations
 * value. Downstream stages then get both together without combining two flows.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pairs every filter emitted by [upstream] with the fixed [selectedLocations].
 */
class LocationFilterFlow(
    private val upstream: Flow<ScheduleFilter>,
    private val selectedLocations: SelectedLocations,
) : Flow<Pair<SelectedLocations, ScheduleFilter>> {
    /**
     * Each collection collects upstream afresh, and nothing is cached between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Pair<SelectedLocations, ScheduleFilter>>) {
        upstream.collect { scheduleFilter ->
            AppLogger.log { "map: scheduleFilter=$scheduleFilter" }
            // Emits in the collecting coroutine, so order and suspension follow upstream one for
            // one.
            collector.emit(Pair(selectedLocations, scheduleFilter))
        }
    }
}
