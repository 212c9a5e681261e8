package app.locationselect

import app.activityevents.InitializingViewModel
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.feedback.holders.Component2
import app.logging.AppLogger as TraceLogger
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
import com.caldano.gritty.ui.components.LocationCheckComponent
import com.caldano.gritty.ui.components.RegionCheckComponent
import com.caldano.gritty.ui.components.RegionSelectComponent
import com.caldano.gritty.ui.components.labels.ErrorTextComponent
import com.caldano.gritty.ui.dialogs.models.LocationSelectDialogState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

/**
 * Keeps the selection between emissions; buildComponents changes that state as a side effect.
 */
@ExperimentalCoroutinesApi
class RegionSelectionMapper constructor(
    private val regionRepository: RegionRepository,
    private val selectionEventReceiver: PaymentSession<SelectionAction>,
    private val dispatcher: DispatcherPair,
    private val refreshEventRelay: InitializingViewModel,
    private val eventAnalytics: EventAnalytics
) {
    /**
     * Set only by a region check; a location selection or region uncheck clears it.
     */
    private var selectedRegion: Region? = null

    init {
        TraceLogger.instanceCreated()
    }

    private val selectedLocations = mutableSetOf<Location>()

    /**
     * A whole region wins over single locations, and an empty set reports EmptySelection.
     */
    fun submit(completionBlock: (LocationSelectState) -> Unit) {
        TraceLogger.enter()
        eventAnalytics.logEvent(AnalyticsEvent2.LOCATION_SELECTOR_DONE_TAPPED)
        val region = selectedRegion
        if (region != null) completionBlock(LocationSelectState.RegionSelection(region))
        else {
            if (selectedLocations.isNotEmpty()) {
                completionBlock(LocationSelectState.SelectedLocations(selectedLocations))
            } else completionBlock(LocationSelectState.EmptySelection)
        }
    }

    fun states(): Flow<LocationSelectDialogState> {
        TraceLogger.enter()
        // Each refresh event cancels the previous combine and fetches the regions again.
        return refreshEventRelay.events().flatMapLatest { refreshEvent ->
            TraceLogger.verbose { "flatMapLatest: RefreshEvent=$refreshEvent" }
            // Emits when either input changes, so the latest selection action is applied again on
            // every repository update. Re-adding or re-removing the same location leaves the set
            // unchanged.
            combine(
                regionRepository.fetchRegions() as Flow<ApiState<List<RegionLocations>>>,
                selectionEventReceiver.session()
            ) { regionRepoState, regionSelectedState ->
                TraceLogger.verbose { "combine/transform regionRepoState=$regionRepoState, regionSelectedState=$regionSelectedState" }
                when (regionRepoState) {
                    is ApiState.Loading -> {
                        TraceLogger.verbose { "ApiState.Loading" }
                        // Cached regions stay listed under the loading row; with no cached model
                        // the list is empty.
                        LocationSelectDialogState.Loading(buildComponents(
                            regionSelectedState = regionSelectedState,
                            regionLocations = regionRepoState.model ?: listOf(),
                            components = arrayListOf(
                                LoadingComponent("0")
                            )
                        ))
                    }
                    is ApiState.Error -> {
                        TraceLogger.verbose { "ApiState.Error" }
                        LocationSelectDialogState.Error(buildComponents(
                            regionSelectedState = regionSelectedState,
                            regionLocations = regionRepoState.model ?: listOf(),
                            components = arrayListOf(
                                ErrorTextComponent("0", GrittyApplication.instance.resources.getString(R.string.settings_error))
                            )
                        ))
                    }
                    is ApiState.Success -> {
                        TraceLogger.verbose { "ApiState.Success" }
                        LocationSelectDialogState.Valid(buildComponents(
                            regionSelectedState = regionSelectedState,
                            regionLocations = regionRepoState.model
                        ))
                    }
                }
            }
        }.flowOn(dispatcher.mainDispatcher)
    }

    /**
     * Output order is the given leading components, one row per region that has locations sorted
     * by name, then for the expanded region a check row and its locations sorted by name.
     */
    fun buildComponents(
        regionSelectedState: SelectionAction,
        regionLocations: List<RegionLocations>,
        components: ArrayList<Component2> = arrayListOf()
    ): ArrayList<Component2> {
        TraceLogger.enter()
        val resultComponents = ArrayList<Component2>()
        resultComponents.addAll(components)
        // True only for a region check, so the region check row shows checked just for that
        // action.
        var shouldSelectRegion = false
        val regionSelected: Region?
        when (regionSelectedState) {
            is SelectionAction.NoSelection -> {
                TraceLogger.verbose { "RegionDialogSelectionState.RegionDeSelected" }
                selectedLocations.clear()
                regionSelected = null
            }
            is SelectionAction.RegionSelected -> {
                TraceLogger.verbose { "RegionDialogSelectionState.RegionSelected" }
                selectedLocations.clear()
                regionSelected = regionSelectedState.region
            }
            is SelectionAction.LocationSelected -> {
                TraceLogger.verbose { "RegionDialogSelectionState.LocationSelected" }
                val selectedLocaiton = regionSelectedState.location
                // Takes the first region whose location list contains the location; with no match
                // nothing is expanded.
                val region = regionLocations.find { locationRegions ->
                    TraceLogger.verbose { "find regionsLocations=${regionLocations}, selectedLocaiton=$selectedLocaiton" }
                    locationRegions.locations.contains(selectedLocaiton)
                }?.region
                // Picking a single location drops the whole-region choice.
                selectedRegion = null
                // The copy is not kept; the set stores the selected instance itself
                selectedLocaiton.copy()
                selectedLocations.add(selectedLocaiton)
                regionSelected = region
            }
            is SelectionAction.LocationDeselected -> {
                TraceLogger.verbose { "RegionDialogSelectionState.LocationDeSelected" }
                val selectedLocaiton = regionSelectedState.location
                val region = regionLocations.find { locationRegions ->
                    TraceLogger.verbose { "find regionsLocations=${regionLocations}, selectedLocaiton=$selectedLocaiton" }
                    locationRegions.locations.contains(selectedLocaiton)
                }?.region
                // The copy is not kept; the selected instance itself is removed
                selectedLocaiton.copy()
                selectedLocations.remove(selectedLocaiton)
                regionSelected = region
            }
            is SelectionAction.RegionCheckSelected -> {
                TraceLogger.verbose { "RegionDialogSelectionState.RegionCheckSelected" }
                regionSelected = regionSelectedState.region
                selectedRegion = regionSelected
                selectedLocations.clear()
                shouldSelectRegion = true
            }
            is SelectionAction.RegionCheckDeselected -> {
                TraceLogger.verbose { "RegionDialogSelectionState.RegionCheckDeSelected" }
                regionSelected = regionSelectedState.region
                selectedRegion = null
                selectedLocations.clear()
            }
        }
        // Regions without locations get no row.
        regionLocations.filter { regionLocations ->
            TraceLogger.verbose { "filter: RegionLocations=$regionLocations" }
            regionLocations.locations.isNotEmpty()
        }.sortedBy { it.region.name }
            .forEach { regionLocations ->
                resultComponents.add(RegionSelectComponent(regionLocations.region, regionSelected?.id == regionLocations.region.id))
                // Only the selected region is expanded.
                if (regionSelected != null && regionSelected == regionLocations.region) {
                    resultComponents.add(RegionCheckComponent(regionLocations.region, shouldSelectRegion))
                    regionLocations.locations.sortedBy { it.name }.forEach { location ->
                        val selectedLocationIds = selectedLocations.map { locationId ->
                            TraceLogger.verbose { "map: locationId=$locationId" }
                            locationId.id
                        }
                        val shouldSelectLocation = selectedLocationIds.contains(location.id)
                        resultComponents.add(LocationCheckComponent(location, shouldSelectLocation))
                    }
                }
            }
        TraceLogger.verbose { "resultComponents=$resultComponents" }
        return resultComponents
    }
}
