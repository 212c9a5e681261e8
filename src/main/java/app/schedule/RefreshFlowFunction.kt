/*
 * Body for a flatMapLatest step over (locations, filter) pairs. It emits
 * presenter.dateSelectedFlow values as combined with that pair by TransformFlow, which produces
 * the pairs that later stages unpack.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RefreshFlowFunction(private val presenter: SchedulePresenter) {
    suspend fun create(
        collector: FlowCollector<Pair<Any?, Any?>>,
        pair: Pair<Any?, Any?>
    ) {
        AppLogger.log { "flatMapLatest: LocationRegionScheduleFilter=$pair" }
        collector.emitAll(
            TransformFlow(
                presenter.dateSelectedFlow,
                pair
            )
        )
    }
}
