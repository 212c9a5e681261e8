/*
 * Turns each BufferConfig into a CombinedScheduleState by unpacking the pair captured at
 * construction into selected locations, filter and date.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class ScheduleStateCollector(
    private val collector: FlowCollector<CombinedScheduleState>,
    private val pair: Pair<Any?, Any?>
) : FlowCollector<BufferConfig> {
    override suspend fun emit(value: BufferConfig) {
        AppLogger.log { "combine scheduleFilter=$value" }
        // pair holds ((selected locations, schedule filter), selected date)
        val selectedLocations = (pair.first as Pair<*, *>).first as SelectedLocations
        val dateSelected = pair.second as ScheduleEvent.DateSelected
        val scheduleFilter = (pair.first as Pair<*, *>).second as ScheduleFilter
        // Only the page config changes between emissions, so each next-page event yields a new
        // state with the same selection.
        collector.emit(
            CombinedScheduleState(
                dateSelected,
                selectedLocations,
                value,
                scheduleFilter
            )
        )
    }
}
