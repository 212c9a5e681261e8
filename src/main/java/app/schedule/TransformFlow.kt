/*
 * Logs each date selection from upstream and emits it downstream paired with the fixed pair; each
 * collect call collects upstream anew.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pairs every date selection emitted by [upstream] with [pair].
 */
class TransformFlow(
    private val upstream: Flow<ScheduleEvent.DateSelected>,
    private val pair: Pair<Any?, Any?>,
) : Flow<Pair<Pair<Any?, Any?>, ScheduleEvent.DateSelected>> {
    override suspend fun collect(collector: FlowCollector<Pair<Pair<Any?, Any?>, ScheduleEvent.DateSelected>>) {
        upstream.collect { dateSelected ->
            AppLogger.v(message = DateSelectedMapMessage(dateSelected))
            collector.emit(Pair(pair, dateSelected))
        }
    }
}
