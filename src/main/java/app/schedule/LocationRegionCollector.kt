package app.schedule

import app.activityevents.LoadState
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import kotlinx.coroutines.flow.Flow

/**
 * Loads the schedule filter options of the region [regionId] again for each refresh event.
 */
class LocationRegionCollector(
    private val presenter: SchedulePresenter,
    private val regionId: String,
) : suspend (LoadState) -> Flow<ApiState<*>> {
    override suspend fun invoke(refreshEvent: LoadState): Flow<ApiState<*>> {
        AppLogger.log { "flatMapLatest: RefreshEvent=$refreshEvent" }
        return presenter.classRepository.getScheduleFilterOptions(regionId)
    }
}
