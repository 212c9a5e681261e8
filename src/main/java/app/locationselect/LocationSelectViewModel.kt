package app.locationselect

import app.activityevents.InitializingViewModel
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.feedback.holders.Component2
import app.logging.AppLogger
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.RegionRepository
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.Region
import com.caldano.gritty.repository.models.RegionLocations
import com.caldano.gritty.ui.components.LoadingComponent
import com.caldano.gritty.ui.components.LocationSelectComponent
import com.caldano.gritty.ui.components.RegionSelectComponent
import com.caldano.gritty.ui.components.labels.ErrorTextComponent
import com.caldano.gritty.ui.dialogs.models.LocationSelectDialogState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import app.locationselect.SelectionAction as RegionSelectedState

class LocationSelectViewModel(
    private val regionRepository: RegionRepository,
    private val selectionEventReceiver: PaymentSession<RegionSelectedState>,
    private val dispatcher: DispatcherPair,
    private val refreshEventRelay: InitializingViewModel,
    private val eventAnalytics: EventAnalytics
) {

    /**
     * Written only by buildComponents and read by confirmLocation. It holds a location only after
     * a LocationSelected state and is null after any other state.
     */
    private var selectedLocation: Location? = null

    init {
        AppLogger.logInit()
    }

    fun buildComponents(
        regionSelectedState: RegionSelectedState,
        regionLocations: List<RegionLocations>,
        components: ArrayList<Component2> = arrayListOf()
    ): ArrayList<Component2> {
        AppLogger.logDebug()

        var resultComponents: ArrayList<Component2> = arrayListOf()
        // Caller components come first, so a loading or error row sits above the region list.
        resultComponents.addAll(components)
        val selectedRegion: Region?
        val currentLocation: Location?

        when (regionSelectedState) {
            is RegionSelectedState.LocationSelected -> {
                AppLogger.logVerbose { "RegionDialogSelectionState.LocationSelected" }
                currentLocation = regionSelectedState.location

                // The region is found by the list that contains the location. If none matches, it
                // stays null and no region is expanded.
                selectedRegion = regionLocations.firstOrNull { locations ->
                    AppLogger.logVerbose { "find regionsLocations=$locations, selectedLocation=$currentLocation" }
                    locations.locations.contains(currentLocation)
                }?.region

                // the copy is built but never used
                currentLocation.copy(
                    id = currentLocation.id,
                    name = currentLocation.name,
                    regionId = currentLocation.regionId,
                    address1 = currentLocation.address1,
                    address2 = currentLocation.address2,
                    city = currentLocation.city,
                    stateProvince = currentLocation.stateProvince,
                    email = currentLocation.email,
                    phoneNumber = currentLocation.phoneNumber,
                    description = currentLocation.description,
                    postalCode = currentLocation.postalCode
                )
                selectedLocation = currentLocation

            }
            RegionSelectedState.NoSelection,
            is RegionSelectedState.RegionCheckDeselected,
            is RegionSelectedState.RegionCheckSelected,
            is RegionSelectedState.LocationDeselected -> {
                AppLogger.logVerbose { "regionSelectedState=$regionSelectedState" }
                selectedLocation = null
                selectedRegion = null
                currentLocation = null
            }
            is RegionSelectedState.RegionSelected -> {
                AppLogger.logVerbose { "RegionDialogSelectionState.RegionSelected" }
                selectedRegion = regionSelectedState.region
                selectedLocation = null
                currentLocation = null
            }
        }

        // Regions with no locations are left out. Each region row is marked selected by id.
        regionLocations.filter { locations: RegionLocations ->
            AppLogger.logVerbose { "filter: RegionLocations=$locations" }
            locations.locations.isNotEmpty()
        }.sortedWith(RegionNameComparator()).forEach { locations: RegionLocations ->
            resultComponents.add(
                RegionSelectComponent(
                    locations.region,
                    selectedRegion?.id == locations.region.id
                )
            )
            // Only the selected region lists its locations, sorted by name, with the chosen
            // location marked by id.
            if (selectedRegion == locations.region) {
                locations.locations.sortedWith(LocationNameComparator()).forEach { location ->
                    resultComponents.add(
                        LocationSelectComponent(
                            location,
                            location.id == currentLocation?.id
                        )
                    )
                }
            }
        }
        AppLogger.logVerbose { "resultComponents=$resultComponents" }
        return resultComponents

    }

    fun observeState(): Flow<LocationSelectDialogState> {
        AppLogger.logDebug()
        // Each refresh event cancels the previous combine and starts a new fetchRegions call, so
        // only the latest fetch feeds the dialog.
        return refreshEventRelay.events().flatMapLatest { refreshEvent ->
            AppLogger.logVerbose { "flatMapLatest: RefreshEvent=$refreshEvent" }
            // Emits only after both the repository and the selection session have emitted, then
            // again whenever either changes.
            return@flatMapLatest combine(
                regionRepository.fetchRegions() as Flow<ApiState<List<RegionLocations>>>,
                selectionEventReceiver.session(),
            ) { regionRepoState, regionSelectedState ->
                AppLogger.logVerbose {
                    "combine/transform regionRepoState=$regionRepoState, regionSelectedState=$regionSelectedState"
                }
                when (regionRepoState) {
                    is ApiState.Loading -> {
                        AppLogger.logVerbose { "ApiState.Loading" }
                        // Any model already present is still built below the spinner. A null model
                        // gives only the spinner.
                        val loadingComponent = arrayListOf<Component2>(LoadingComponent("0"))
                        LocationSelectDialogState.Loading(
                            buildComponents(
                                regionSelectedState,
                                regionRepoState.model ?: listOf(),
                                loadingComponent
                            )
                        )
                    }
                    is ApiState.Success -> {
                        AppLogger.logVerbose { "ApiState.Success" }
                        LocationSelectDialogState.Valid(
                            buildComponents(
                                regionSelectedState,
                                regionRepoState.model
                            )
                        )
                    }
                    is ApiState.Error -> {
                        AppLogger.logVerbose { "ApiState.Error" }
                        // The error text goes above whatever regions the error state still
                        // carries.
                        val errorComponent = arrayListOf<Component2>(
                            ErrorTextComponent(
                                "0",
                                GrittyApplication.getInstance().resources.getString(R.string.err_generic_unspecified)
                            )
                        )
                        LocationSelectDialogState.Error(
                            buildComponents(
                                regionSelectedState,
                                regionRepoState.model ?: listOf(),
                                errorComponent
                            )
                        )
                    }
                }
            }
        }.flowOn(dispatcher.mainDispatcher)
    }

    fun confirmLocation(completionBlock: (LocationSelectDialogState.ConfirmedLocation) -> Unit) {
        AppLogger.logDebug()
        eventAnalytics.send(AnalyticsEvent2.LOCATION_SELECTOR_DONE_TAPPED)
        // Passes the last location seen by buildComponents. This is null when nothing is chosen or
        // only a region is selected.
        completionBlock.invoke(LocationSelectDialogState.ConfirmedLocation(selectedLocation))
    }

    /**
     * Regions are ordered by name with compareValues, so a null name would sort before any
     * non-null one.
     */
    private class RegionNameComparator : Comparator<RegionLocations> {
        override fun compare(a: RegionLocations, b: RegionLocations): Int {
            return compareValues(a.region.name, b.region.name)
        }
    }

    private class LocationNameComparator : Comparator<Location> {
        override fun compare(a: Location, b: Location): Int {
            return compareValues(a.name, b.name)
        }
    }

}
