/*
 * Wraps a BufferConfig flow so that each collection pairs every config with the fixed pair through
 * ScheduleStateCollector, producing CombinedScheduleState values.
 */
package app.schedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScheduleStateFlow(
    private val flow: Flow<BufferConfig>,
    private val pair: Pair<Any?, Any?>
) : Flow<CombinedScheduleState> {
    override suspend fun collect(collector: FlowCollector<CombinedScheduleState>) {
        this.flow.collect(ScheduleStateCollector(collector, pair))
    }
}
