/*
 * Merges the latest schedule triple with the latest filter-options state into one ApiState through
 * combineStates. Along the way it has side effects: it pushes filter data to the callback and
 * pendingAction, and it forwards finished schedule results to classListEventSender.
 */
package app.schedule

import app.api.combineStates
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import java.util.Date

class CombineFilterFunction(private val presenter: SchedulePresenter) {
    // scheduleState holds (date, schedule api state, schedule filter)
    suspend fun create(scheduleState: Triple<Date, ApiState<*>, ScheduleFilter>, filterState: ApiState<*>): ApiState<*> {
        AppLogger.log { "combine scheduleState=$scheduleState, filterOptionsState=$filterState" }
        // The nullable cast lets a missing model skip the filter update. A model of any other type
        // would throw ClassCastException here.
        val filterOptions = filterState.model as ScheduleFilterOptions?
        if (filterOptions != null) {
            val newAction = ScheduleUpdate.FilterDataUpdated(
                filterOptions,
                scheduleState.third
            )
            presenter.scheduleStateCallback.onVisit(newAction)
            // This is set after the callback call, so pendingAction holds the most recent filter
            // update that was delivered.
            presenter.pendingAction = newAction
        }
        val apiState = scheduleState.second
        // Loading states are not forwarded, so classListEventSender gets only non-loading results,
        // each paired with the date it was requested for.
        if (apiState !is ApiState.Loading) {
            val date = scheduleState.first
            AppLogger.log { "postEvent Pair($date, $apiState))" }
            presenter.classListEventSender.onResult(
                Pair(
                    date,
                    apiState
                )
            )
        }
        return listOf(
                scheduleState.second,
                filterState
            ).combineStates()
    }
}
