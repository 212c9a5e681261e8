/*
 * Body for a flatMapLatest step. For each (locations and filter, date) pair, it re-emits
 * presenter.nextPageFlow page configs, each wrapped with that pair into a CombinedScheduleState by
 * ScheduleStateFlow.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class BookingFlowFunction(private val presenter: SchedulePresenter) {
    suspend fun create(
        collector: FlowCollector<CombinedScheduleState>,
        pair: Pair<Any?, Any?>
    ) {
        AppLogger.log { "flatMapLatest: LocationRegionScheduleFilterDate=$pair" }
        collector.emitAll(
            ScheduleStateFlow(
                presenter.nextPageFlow,
                pair
            )
        )
    }
}
