/*
 * For each SelectedLocations value, it emits everything from presenter.scheduleFilterFlow as
 * wrapped with that selection by LocationFilterFlow. This forms the Pair values that the next
 * flatMapLatest stage receives.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CompletionFlowFunction(private val presenter: SchedulePresenter) {
    suspend fun create(
        collector: FlowCollector<Pair<Any?, Any?>>,
        completion: SelectedLocations
    ) {
        AppLogger.log { "flatMapLatest: LocationRegion=$completion" }
        collector.emitAll(
            LocationFilterFlow(
                presenter.scheduleFilterFlow,
                completion
            )
        )
    }
}
