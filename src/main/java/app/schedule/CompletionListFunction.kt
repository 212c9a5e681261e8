/*
 * For each Completion, it emits the combination of presenter.scheduleActionFlow and
 * presenter.regionFlow as merged by CombineFilterFunction. Consecutive equal results are dropped,
 * and each state that remains goes to ApiStateHandler before being emitted.
 */
package app.schedule

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Completion
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

class CompletionListFunction(private val presenter: SchedulePresenter) {
    suspend fun create(collector: FlowCollector<Any?>, completion: Completion) {
        AppLogger.log { "flatMapLatest: Completion=$completion" }
        // Function to combine all the latest state from each of the flows.
        collector.emitAll(
            combine(
                presenter.scheduleActionFlow,
                presenter.regionFlow,
                CombineFilterFunction(presenter)::create
            )
                .distinctUntilChanged()
                .onEach(ApiStateHandler(presenter)::handleState)
        )
    }
}
