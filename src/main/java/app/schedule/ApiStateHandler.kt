/*
 * Turns each ApiState coming out of the schedule pipeline into ScheduleUpdate calls on the
 * presenter's scheduleStateCallback, logging the state first. Loading maps to Hidden and Success
 * maps to Done.
 */
package app.schedule

import app.analytics.ErrorMapper
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState

class ApiStateHandler(private val presenter: SchedulePresenter) {
    /**
     * Used as an onEach step after distinctUntilChanged, so it runs once for each new combined
     * state before that state reaches downstream collectors.
     */
    suspend fun handleState(state: ApiState<*>) {
        AppLogger.log { "onEach: apiState=$state" }
        when (state) {
            is ApiState.Loading -> {
                AppLogger.log { "ApiState.Loading" }
                // Loading
                presenter.scheduleStateCallback.onVisit(ScheduleUpdate.Hidden)
            }
            is ApiState.Success<*> -> {
                AppLogger.log { "ApiState.Success" }
                // Show contents
                presenter.scheduleStateCallback.onVisit(ScheduleUpdate.Done)
            }
            is ApiState.Error -> {
                AppLogger.log { "ApiState.Error" }
                // Show error
                presenter.scheduleStateCallback.onVisit(ScheduleUpdate.Loading)
                presenter.scheduleStateCallback.onVisit(
                    ScheduleUpdate.Message(
                        ErrorMapper.getErrorMessage(
                            state.throwable
                        )
                    )
                )
            }
        }
    }
}
