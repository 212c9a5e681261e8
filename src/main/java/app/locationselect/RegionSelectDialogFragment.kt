/*
 * Shows a refreshable list of selectable locations and regions and hands the confirmed choice to a
 * caller-supplied callback. onViewCreated wires up the list, the buttons and swipe refresh. It
 * then collects the state flow from the injected mapper and submits each state's components to the
 * adapter on the main dispatcher. A swipe posts a refresh event to the injected relay, and the
 * Loading state clears the spinner. On OK, the mapper is asked for the current selection, and
 * handleConfirmation turns it into a LocationSelection, invokes the callback and dismisses.
 */
package app.locationselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.activityevents.InitializingViewModel
import app.activityevents.LoadState
import app.activityevents.SlowSmoothScroller
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.FilterState
import app.feedback.holders.Component2
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.RefreshListBinding
import app.ui.toolbar.ToolbarScreen
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.ErrorTextComponent
import com.caldano.gritty.ui.dialogs.models.LocationSelectDialogState
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import ui.viewholders.ComponentFactory

/**
 * Dialog that lists the components emitted by the state machine and reports the confirmed
 * location or region selection through the event callback.
 */
class RegionSelectDialogFragment : ScaledDialogFragment(), ToolbarScreen {
    /**
     * Kept only in memory, not in the arguments or saved state, so a recreated fragment has no
     * callback until setOnEventCallback is called again.
     */
    private var onEventCallback: ((LocationSelection) -> Unit)? = null
    @Inject lateinit var stateMachine: RegionSelectionMapper
    @Inject lateinit var dispatcher: DispatcherPair
    @Inject lateinit var componentFactory: ComponentFactory
    @Inject lateinit var regionScrollDelegate: SelectedRegionScroller
    @Inject lateinit var grittySmoothScroller: SlowSmoothScroller
    @Inject lateinit var refreshEventRelay: InitializingViewModel
    @Inject lateinit var navigator: FilterState

    /**
     * Tracks the running state collection so that a later onViewCreated can cancel it before
     * starting another.
     */
    private var collectionJob: Job? = null

    init {
        AppLogger.debugLifecycle()
    }

    private var binding: RefreshListBinding? = null

    /**
     * Created on first use in onViewCreated and kept for the fragment's life, so it is reused
     * across view recreations while the RecyclerView is new each time.
     */
    private val componentAdapter: ComponentAdapter by lazy { createComponentAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logLifecycle()
        super.onViewCreated(view, savedInstanceState)
        binding!!.recyclerList.adapter = componentAdapter
        componentAdapter.setOnComponentsUpdated(this::onComponentsUpdated)
        binding!!.labelText4.text = getString(R.string.choose_region)
        binding!!.labelText1.setOnClickListener(this::onCancelClick)
        binding!!.labelText2.setOnClickListener(this::onOkClick)
        binding!!.refreshLayout.isEnabled = true
        binding!!.refreshLayout.setOnRefreshListener(this::onRefresh)
        // Restart the state collection each time the view is created
        collectionJob?.cancel()
        collectionJob = lifecycleScope.launch {
            stateMachine.states()
                .catch {
                    AppLogger.logError { "ex=$it" }
                    lifecycleScope.launch(dispatcher.mainDispatcher) {
                        componentAdapter.submitList(
                            listOf(ErrorTextComponent("0", ErrorMapper.toMessage(ex = it)))
                        )
                    }
                }
                .collect {
                    AppLogger.logDebug { "collect regionDialogState=$it" }
                    val comps = when (it) {
                        is LocationSelectDialogState.Valid -> {
                            it.components
                        }
                        is LocationSelectDialogState.Error -> {
                            it.components
                        }
                        is LocationSelectDialogState.Loading -> {
                            // Only the Loading state clears the swipe-refresh spinner; Valid and
                            // Error leave it as it was.
                            binding!!.refreshLayout.isRefreshing = false
                            it.components
                        }
                    }

                    // Submitted in its own coroutine on dispatcher.mainDispatcher, so collect does
                    // not wait for the adapter.
                    lifecycleScope.launch(dispatcher.mainDispatcher) {
                        componentAdapter.submitList(comps)
                    }
                }
        }
    }

    private fun onRefresh() {
        AppLogger.logDebug { "SWIPE: - dialogSwipeToRefresh postEvent RefreshEvent.REFRESHING" }
        refreshEventRelay.onResult(LoadState.REFRESHING)
    }

    /**
     * Registered with the adapter in onViewCreated; passes the previous and current lists together
     * with the RecyclerView to the scroller, which uses them to move the list to the selected
     * region.
     */
    private fun onComponentsUpdated(priorList: List<Component2>, currentList: List<Component2>) {
        AppLogger.logDebug { "componentAdapter.onComponentsUpdated" }
        regionScrollDelegate.scrollToSelectedRegion(
            priorList,
            currentList,
            binding!!.recyclerList,
            grittySmoothScroller
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logLifecycle()
        binding = RefreshListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        AppLogger.logLifecycle()
        super.onDestroyView()
        binding = null
    }

    private fun onCancelClick(view: View) {
        AppLogger.logDebug { "CLICK: textDialogCancel" }
        dismiss()
    }

    // Receives the confirmed selection
    fun setOnEventCallback(callback: ((LocationSelection) -> Unit)?) {
        this.onEventCallback = callback
    }

    private fun createComponentAdapter(): ComponentAdapter {
        return ComponentAdapter(componentFactory)
    }

    /**
     * The selection reaches handleConfirmation through the lambda given to submit, rather than as
     * a return value.
     */
    private fun onOkClick(view: View) {
        AppLogger.logDebug { "CLICK: textDialogOk" }
        stateMachine.submit {
            handleConfirmation(it)
        }
    }

    private fun handleConfirmation(it: LocationSelectState) {
        // SelectedLocations and RegionSelection map to the matching LocationSelection, while
        // EmptySelection reports nothing. A null callback simply skips the invoke.
        when (it) {
            is LocationSelectState.SelectedLocations -> {
                AppLogger.logDebug { "Confirmation.LocationSelected" }
                onEventCallback?.invoke(LocationSelection.LocationsSelection(it.locations))
            }
            is LocationSelectState.RegionSelection -> {
                AppLogger.logDebug {"Confirmation.RegionSelected"}
                onEventCallback?.invoke(LocationSelection.RegionSelection(it.region))
            }
            LocationSelectState.EmptySelection -> {
                AppLogger.logDebug { "Confirmation.Nothing" }
                // just close dialog
            }
        }
        // Every branch, including EmptySelection, ends by closing the dialog.
        dismiss() // just close
    }
}
