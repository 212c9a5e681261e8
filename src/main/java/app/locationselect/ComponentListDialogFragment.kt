/*
 * Shows a dialog that lists location components from a state machine and lets the user confirm or
 * cancel a choice. onCreateView inflates the binding. onViewCreated wires the adapter, labels,
 * buttons and swipe refresh, then starts one collection of the observed dialog state, which pushes
 * each state's components to the adapter on the main dispatcher. Confirming asks the state machine
 * for its current state and reports the chosen location through a callback the caller sets, and
 * cancelling reports through a second callback. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.locationselect

import app.analytics.FilterState
import app.ui.toolbar.ToolbarScreen
import app.activityevents.DeviceMetrics
import app.activityevents.LoadState
import app.activityevents.InitializingViewModel as RefreshEventRelay
import app.activityevents.SlowSmoothScroller
import app.analytics.DispatcherPair as CoroutineDispatchers
import app.analytics.ErrorMapper
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.RefreshListBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.ui.components.labels.ErrorTextComponent
import com.caldano.gritty.ui.dialogs.models.LocationSelectDialogState
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import ui.viewholders.ComponentFactory

/**
 * When locationIsRequired is true the dialog is not cancelable, the cancel label is hidden, and OK
 * without a location leaves the dialog open.
 */
class ComponentListDialogFragment(private val locationIsRequired: Boolean = false) : DialogFragment(), ToolbarScreen {

    @Inject lateinit var componentStore: DeviceMetrics
    @Inject lateinit var componentFactory: ComponentFactory
    @Inject lateinit var stateMachine: LocationSelectViewModel
    @Inject lateinit var dispatcher: CoroutineDispatchers
    @Inject lateinit var regionScrollDelegate: SelectedRegionScroller
    @Inject lateinit var grittySmoothScroller: SlowSmoothScroller
    @Inject lateinit var refreshEventRelay: RefreshEventRelay
    @Inject lateinit var analyticsTracker: FilterState

    private var binding: RefreshListBinding? = null
    /**
     * Throws if read while binding is null, that is before onCreateView or after onDestroyView, so
     * it must be used only while the view exists.
     */
    private val getBinding: RefreshListBinding get() = binding!!

    /**
     * Both callbacks are optional; when unset, confirm and cancel still dismiss the dialog without
     * reporting anything.
     */
    private var onLocationSelected: ((Location) -> Unit)? = null
    private var onCancelled: (() -> Unit)? = null
    /**
     * Holds the state collection so that a repeated onViewCreated cancels the previous collector
     * before starting a new one.
     */
    private var stateJob: Job? = null

    init {
        AppLogger.logConstructor()
    }

    private val componentAdapter by lazy { ComponentAdapter(componentFactory) }

    private val titleText by lazy { arguments?.getString("TITLE_KEY") }
    private val subtitleText by lazy { arguments?.getString("SUBTITLE_KEY") }

    fun setOnCancelListener(onCancelled: () -> Unit) {
        this.onCancelled = onCancelled
    }

    fun setOnLocationSelected(onLocationSelected: (Location) -> Unit) {
        this.onLocationSelected = onLocationSelected
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logLifecycle()
        super.onViewCreated(view, savedInstanceState)

        getBinding.recyclerList.adapter = componentAdapter
        // After each update the adapter passes the previous and new lists, and the scroller uses
        // both to move the recycler to the selected region with the slow smooth scroller.
        componentAdapter.setOnComponentsUpdated { priorList, currentList ->
            AppLogger.logDebug { "componentAdapter.onComponentsUpdated" }
            regionScrollDelegate.scrollToSelectedRegion(priorList, currentList, getBinding.recyclerList, grittySmoothScroller)
        }

        getBinding.labelText4.text = titleText ?: getString(R.string.region_dialog_title)
        // The subtitle label is shown only for a non-null subtitle; otherwise it keeps its layout
        // visibility.
        subtitleText?.let {
            getBinding.labelText3.visibility = View.VISIBLE
            getBinding.labelText3.text = it
        }
        getBinding.labelText1.setOnClickListener {
            AppLogger.logDebug { "CLICK: textDialogCancel" }
            onCancelled?.invoke()
            dismiss()
        }
        getBinding.labelText2.setOnClickListener {
            AppLogger.logDebug { "CLICK: textDialogOk" }
            // Example: if the state has no location and locationIsRequired is true, neither branch
            // runs and the dialog stays open with no callback.
            stateMachine.confirmLocation { dialogState ->
                if (dialogState.location != null) {
                    onLocationSelected?.invoke(dialogState.location)
                    dismiss()
                } else if (!locationIsRequired) {
                    onCancelled?.invoke()
                    dismiss()
                }
            }
        }

        getBinding.refreshLayout.isEnabled = true
        getBinding.refreshLayout.setOnRefreshListener {
            AppLogger.logLifecycle { "SWIPE: dialogSwipeToReferesh - postEvent RefreshEvent.REFRESHING" }
            refreshEventRelay.onResult(LoadState.REFRESHING)
        }

        if (!locationIsRequired) {
            getBinding.labelText1.setOnClickListener {
                AppLogger.logDebug { "CLICK: textDialogCancel" }
                onCancelled?.invoke()
                dismiss()
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            getBinding.labelText1.visibility = View.INVISIBLE
        }

        stateJob?.cancel()
        stateJob = lifecycleScope.launch {
            stateMachine.observeState()
                .catch { ex ->
                    AppLogger.logError { "ex=$ex" }
                    lifecycleScope.launch(dispatcher.mainDispatcher) {
                        val components = arrayListOf(ErrorTextComponent("0", ErrorMapper.mapError(ex)))
                        componentAdapter.setComponents(components)
                    }
                }
                .collect(object : FlowCollector<LocationSelectDialogState> {
                    override suspend fun emit(value: LocationSelectDialogState) {
                        AppLogger.logDebug { "collect regionDialogState=$value"}
                        // Each of the three state types supplies its own components; only Loading
                        // also stops the refresh indicator.
                        val components = when (value) {
                            is LocationSelectDialogState.Valid -> {
                                value.components
                            }
                            is LocationSelectDialogState.Error -> {
                                value.components
                            }
                            is LocationSelectDialogState.Loading -> {
                                getBinding.refreshLayout.isRefreshing = false
                                value.components
                            }
                        }
                        // The adapter update runs in its own lifecycleScope coroutine on the main
                        // dispatcher, so it is cancelled with the fragment lifecycle.
                        lifecycleScope.launch(dispatcher.mainDispatcher) {
                            componentAdapter.setComponents(components)
                        }
                    }
                })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppLogger.logLifecycle()
        // Set before the dialog is built, so a required location blocks back presses and outside
        // taps from dismissing it.
        isCancelable = !locationIsRequired
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logLifecycle()
        // The view is not attached to container here; the dialog fragment adds it itself.
        binding = RefreshListBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        AppLogger.logLifecycle()
        super.onDestroyView()
        // Cleared after super so the fragment holds no views once they are destroyed.
        binding = null
    }

    companion object {

        /**
         * Uses the no-argument constructor, so instances made here have locationIsRequired false;
         * title and subtitle go under the keys the lazy properties read.
         */
        fun newInstance(title: String?, subtitle: String?): ComponentListDialogFragment {
            AppLogger.logLifecycle { "title=$title, subtitle=$subtitle" }

            return ComponentListDialogFragment().putArgs(
                "TITLE_KEY" to title,
                "SUBTITLE_KEY" to subtitle
            )
        }
    }
}
