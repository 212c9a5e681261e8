package app.schedule

import app.activityevents.LoadState
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Location
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/** The presenter for the Schedule feed screen.
 * Handles the logic for loading, reloading and scrolling.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SchedulePresenter {

    /**
     * Null or empty region ids are dropped, so nothing loads until a region is known.
     * flatMapLatest cancels the previous region's location load when the region changes.
     */
    val locationFlow: Flow<SelectedLocations> =
        regionIdStateFlow
            .filter {
                AppLogger.log { "filter: regionIdStateFlow String=${it}" }
                !it.isNullOrEmpty()
            }
            .flatMapLatest { regionId ->
                AppLogger.log { "flatMapLatest: regionIdStateFlow regionId=$regionId" }
                // The onStart emission makes the inner flatMapLatest run once before any refresh
                // event arrives, so locations for a new region load straight away. Each later
                // refresh event queries the repository again.
                refreshEventFlow
                    .onStart {
                        AppLogger.log { "onStart: emit(RefreshEvent.INITIALIZING)" }
                        emit(LoadState.INITIALIZING)
                    }
                    .flatMapLatest { refreshEvent ->
                        AppLogger.log { "flatMapLatest: RefreshEvent=$refreshEvent" }
                        classRepository.locationFlowFor(regionId)
                    }
            }


    val homeLocationFlow: Flow<Location?> =
        homeLocationPrefs.location()
            .filter { homeLocation ->
                AppLogger.log { "filter: ApiState<HomeLocation>=$homeLocation" }
                // Loading states are handled here and not passed downstream
                if (homeLocation is ApiState.Loading) {
                    // Hidden is sent for every Loading state. If that state already holds a
                    // location with a region, the region is set early so the schedule can load
                    // before loading finishes.
                    scheduleStateCallback.send(ScheduleUpdate.Hidden)
                    homeLocation.model?.location?.let { location ->
                        if (location.regionId == null) {
                            scheduleStateCallback.send(ScheduleUpdate.Idle)
                        } else {
                            val locationUpdated = ScheduleUpdate.LocationUpdated(location.name)
                            scheduleStateCallback.send(locationUpdated)
                            setPendingMessage(locationUpdated)
                            regionIdStateFlow.value = location.regionId
                        }
                    }
                }
                // Loading states stop here. Their effects were sent above, so only settled states
                // reach map and onEach.
                homeLocation !is ApiState.Loading
            }
            .map { homeLocation ->
                AppLogger.log { "map: ApiState<HomeLocation>=$homeLocation" }
                homeLocation.model?.location
            }
            .onEach { homeLocation ->
                AppLogger.log { "onEach: homeLocation=$homeLocation" }
                // With no location or no region, Idle is sent and regionIdStateFlow keeps its last
                // value.
                if (homeLocation != null && homeLocation.regionId != null) {
                    val locationUpdated = ScheduleUpdate.LocationUpdated(homeLocation.name)
                    scheduleStateCallback.send(locationUpdated)
                    setPendingMessage(locationUpdated)
                    regionIdStateFlow.value = homeLocation.regionId
                } else {
                    scheduleStateCallback.send(ScheduleUpdate.Idle)
                }
            }


    val paginationStateFlow: Flow<BufferConfig?> =
        loadNextPageFlow
            .filter { page ->
                AppLogger.log { "filter: page=$page" }
                page != null
            }
            .onStart {
                AppLogger.log { "onStart: emit(LoadNextPage(0, Int.MAX_VALUE))" }
                // This starting config lets the combined state emit before any page is requested.
                // Null pages are filtered out above.
                emit(BufferConfig(0, Int.MAX_VALUE))
            }


    val scheduleFilterStateFlow: Flow<ScheduleFilter> =
        flowOf(ScheduleFilter())
            .onStart {
                AppLogger.log { "onStart: emit(ScheduleFilter())" }
                emit(ScheduleFilter())
            }


    val locationRegionScheduleFilterStateFlow: Flow<Pair<SelectedLocations, ScheduleFilter>> =
        locationFlow.flatMapLatest { locationRegion ->
            AppLogger.log { "flatMapLatest: locationFlow locationRegion=$locationRegion" }
            scheduleFilterStateFlow.map { scheduleFilter ->
                AppLogger.log { "map: scheduleFilter=$scheduleFilter" }
                Pair(locationRegion, scheduleFilter)
            }
        }


    val locationRegionScheduleFilterDateSelectedStateFlow =
        locationRegionScheduleFilterStateFlow.flatMapLatest { locationRegionScheduleFilter ->
            AppLogger.log { "flatMapLatest: locationRegionScheduleFilter=$locationRegionScheduleFilter" }
            selectedDateStateFlow.map { dateSelected ->
                AppLogger.log { "map: dateSelected=$dateSelected" }
                Pair(locationRegionScheduleFilter, dateSelected)
            }
        }


    /**
     * Each change to location, filter or date collects paginationStateFlow again. The onStart
     * config is then emitted again, before any later page.
     */
    val combinedScheduleStateFlow: Flow<CombinedScheduleState> =
        locationRegionScheduleFilterDateSelectedStateFlow.flatMapLatest { locationRegionScheduleFilterDateSelected ->
            AppLogger.log { "flatMapLatest: locationRegionScheduleFilterDateSelected=$locationRegionScheduleFilterDateSelected" }
            paginationStateFlow.map { pagination ->
                AppLogger.log { "map: pagination=$pagination" }
                CombinedScheduleState(
                    location = locationRegionScheduleFilterDateSelected.first.first,
                    filter = locationRegionScheduleFilterDateSelected.first.second,
                    selectedDate = locationRegionScheduleFilterDateSelected.second,
                    pagination = pagination
                )
            }
        }


    /**
     * Any change in the combined state cancels the running schedulePaged load. The date and filter
     * travel with each result so it matches its request.
     */
    val dayRowViewsStateFlow =
        combinedScheduleStateFlow
            .flatMapLatest { combinedState ->
                AppLogger.log { "flatMapLatest: CombinedScheduleState=${combinedState}" }
                classRepository.schedulePaged(
                    dateFilter = combinedState.selectedDate.ianaDate,
                    regionId = combinedState.location.studioKey,
                    pagination = combinedState.pagination,
                    filter = combinedState.filter
                )
                    .map { repoState ->
                        AppLogger.log { "map: repoState=$repoState" }
                        Triple(
                            combinedState.selectedDate.date,
                            repoState,
                            combinedState.filter
                        )
                    }
            }

}
