/*
 * Turns each CombinedScheduleState into one classRepository.getScheduledClasses query and re-emits
 * the query's results through RepoStateFlow. The results are tagged with the request parameters as
 * the (date, state, filter) triples that CombineFilterFunction reads.
 */
package app.schedule

import app.analytics.endOfDay
import app.analytics.startOfDay
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.caldano.gritty.api.models.ApiState
import java.util.Date

class ClassListFunction(private val presenter: SchedulePresenter) {
    suspend fun create(collector: FlowCollector<Triple<Date, ApiState<*>, ScheduleFilter>>, params: CombinedScheduleState) {
        AppLogger.log { "flatMapLatest: CombinedScheduleState=$params" }
        // The query covers the selected date from startOfDay to endOfDay, with locations copied
        // into a list. It asks for the page after the current one, so currentPage 2 requests page
        // 3.
        collector.emitAll(
            RepoStateFlow(
                presenter.classRepository
                    .getScheduledClasses(
                        params.selectedDate.date.startOfDay(),
                        params.selectedDate.date.endOfDay(),
                        params.selectedLocations.locations.toList(),
                        params.selectedLocations.region,
                        params.filter.rooms,
                        params.filter.instructors,
                        params.filter.classTypes,
                        params.loadNextPageEvent.currentPage + 1 // request the page after the current one
                    ), params
            )
        )
    }
}
