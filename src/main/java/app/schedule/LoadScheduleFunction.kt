/*
 * For each debounced query, it emits schedule states driven by presenter.refreshState events. Each
 * refresh starts a LocationRegionCollector chain bound to that query.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart

class LoadScheduleFunction(private val presenter: SchedulePresenter) {
    suspend fun create(collector: FlowCollector<ApiState<*>>, query: String) {
        AppLogger.log { "debounce: query=$query" }
        // drop(1) discards the first refresh event, and the InitializingRefreshCollector action
        // runs at start in its place. flatMapLatest cancels the running chain when a newer refresh
        // arrives.
        collector.emitAll(
            presenter.refreshState.events()
                .drop(1)
                .onStart(InitializingRefreshCollector())
                .flatMapLatest(
                    LocationRegionCollector(
                        presenter,
                        query
                    )
                )
        )
    }
}
