package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps every state of one schedule load as (selected date, state, filter), so each result travels
 * with the date and filter it was requested for.
 */
class RepoStateFlow(
    private val upstream: Flow<ApiState<*>>,
    private val params: CombinedScheduleState,
) : Flow<Triple<Date, ApiState<*>, ScheduleFilter>> {
    override suspend fun collect(collector: FlowCollector<Triple<Date, ApiState<*>, ScheduleFilter>>) {
        upstream.collect { repoState ->
            AppLogger.log { "map: repoState=$repoState" }
            collector.emit(Triple(params.selectedDate.date, repoState, params.filter))
        }
    }
}
