/*
 * Shows a check-in result dialog whose list is filled from states produced by
 * GeoCheckInStateMachine. onViewCreated attaches the adapter and dispatches the reservation id to
 * the injected machine. States come back through onError, which assigns the delegated state
 * property, and the ViewStateObserver delegate reacts to each assignment inside lifecycleScope. A
 * loading state shows the loader; a build state hides it, reveals the action button and submits
 * rows from buildComponents; an error state shows a snackbar on the parent fragment and dismisses.
 * Every UI step needs the binding, which exists only between onCreateView and onDestroyView.
 */
package app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.activityevents.CheckInStatus
import app.activityevents.ErrorHandler
import app.activityevents.InitWith as InitWithData
import app.activityevents.LoadingStateDestination
import app.activityevents.NotFoundDestination
import app.activityevents.ResultCallback
import app.activityevents.ToggleMode
import app.activityevents.showLimitedLines
import app.analytics.putArgs
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.ui.binding.ListWithButtonBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Spot
import com.caldano.gritty.ui.components.SpotComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import javax.inject.Inject
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import androidx.lifecycle.lifecycleScope
import app.ui.toolbar.ToolbarScreen
import ui.viewholders.ComponentFactory

class GeoCheckInFragment() : DialogFragment(), ToolbarScreen, ErrorHandler<GeoCheckInState> {
    private var _binding: ListWithButtonBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var stateMachine: GeoCheckInStateMachine

    @Inject
    lateinit var componentFactory: ComponentFactory
    /**
     * Lazy so componentFactory is read only on first use, after injection has set it; touching the
     * adapter earlier would throw on the uninitialized lateinit.
     */
    private val componentAdapter by lazy { ComponentAdapter(componentFactory) }

    init {
        AppLogger.logCreate()
    }
    companion object {
        /**
         * Stores both values under the keys that the lazy reservationId and reservationStatus read
         * back, so the values survive recreation with the arguments; creating the dialog through
         * the bare constructor leaves no arguments, and requireArguments then throws on first
         * access.
         */
        fun newInstance(reservationId: String, reservationStatus: String): GeoCheckInFragment {
            AppLogger.logDebug { "reservationId = $reservationId, reservationStatus=$reservationStatus" }
            return GeoCheckInFragment().putArgs(
                "ArgReservationId" to reservationId,
                "ArgReservationStatus" to reservationStatus
            ) as GeoCheckInFragment
        }
        const val SPACER_SIZE = 8
    }

    // pass data to the SpotComponent
    private val reservationId: String by lazy { requireArguments().getString("ArgReservationId") ?: "" }
    /**
     * A missing key becomes an empty string rather than null, and that value is forwarded
     * unchanged to SpotComponent and the log line.
     */
    private val reservationStatus: String by lazy { requireArguments().getString("ArgReservationStatus") ?: "" }

    @Inject
    lateinit var geoCheckInEventSender: ResultCallback<CheckInStatus>

    @Inject
    lateinit var loadingEventSender: ResultCallback<ToggleMode>

    override fun onStart() {
        AppLogger.logDebug()
        super.onStart()
        // Clears the default window background so only the inflated layout draws; the safe calls
        // skip this when no dialog exists.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logDebug()
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = componentAdapter
        // Starts the load for this reservation; results arrive asynchronously through onError, not
        // as a return value.
        stateMachine.dispatch(
            InitWithData(reservationId)
        )
        binding.actionButton.setOnClickListener {
            AppLogger.logInfo { "Click: okayButton" }
            // Reports an Idle check-in status to the listener before the dialog closes.
            geoCheckInEventSender.onResult(CheckInStatus.Idle)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logDebug()
        _binding = ListWithButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.logDebug()
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive; binding reads throw
        // until onCreateView runs again.
        _binding = null
    }

    // State Machine lifecycle hooks
    //-------------------------------------------------------------------------------------
    private class ViewStateObserver(initialValue: GeoCheckInState, fragment: GeoCheckInFragment) :
        ObservableProperty<GeoCheckInState>(initialValue) {
        private val fragment = fragment
        /**
         * ObservableProperty calls this after every assignment, even when the new state equals the
         * old one, so assigning the same BuildComponentsState twice submits the list twice. The
         * initial LoadingStateDestination value never reaches here, because no assignment happens
         * for it.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: GeoCheckInState,
            newValue: GeoCheckInState
        ) {
            // Each call launches its own coroutine with launchWhenStarted, which suspends until
            // the fragment is at least STARTED, so a state set before onStart is rendered
            // afterwards.
            AppLogger.logDebug()
            // Run the UI update in the fragment's lifecycle scope
            fragment.lifecycleScope.launchWhenStarted {
                when (newValue) {
                    is GeoCheckInState.ViewState -> {
                        when (newValue.viewState) {
                            // Both destinations show the loader; the state machine sends
                            // NotFoundDestination while its requests are still loading, so this
                            // branch is the loading path.
                            LoadingStateDestination,
                            NotFoundDestination -> {
                                AppLogger.logInfo { "CheckInState.ViewState.${newValue.viewState}" }
                                fragment.loadingEventSender.onResult(
                                    ToggleMode.SHOW
                                )
                            }
                            else -> AppLogger.logWarning { "unexpected currentState.viewState=${newValue.viewState}" }
                        }
                    }
                    is GeoCheckInState.BuildComponentsState -> {
                        AppLogger.logInfo { "CheckInState.BuildComponents" }
                        fragment.loadingEventSender.onResult(ToggleMode.HIDE)
                        with(fragment.binding) {
                            actionButton.visibility = View.VISIBLE
                            fragment.componentAdapter.submitList(
                                fragment.buildComponents(
                                    newValue.spot,
                                    newValue.addOnsText
                                )
                            )
                        }
                    }
                    is GeoCheckInState.ErrorState -> {
                        AppLogger.logInfo { "CheckInState.Error: ${newValue.message}" }
                        // The snackbar is anchored to the parent fragment's view because this
                        // dialog is dismissed immediately afterwards.
                        fragment.showSnackbar(newValue.message)
                        fragment.dismiss()
                    }
                }
            }
        } // override fun afterChange()
    } // private class ViewStateObserver
    //-------------------------------------------------------------------------------------
    // end State Machine lifecycle hooks

    // StateMachine interface
    private val stateDelegate = ViewStateObserver(
        initialValue = GeoCheckInState.ViewState(LoadingStateDestination),
        fragment = this
    )
    /**
     * Assigning this property is the only path from onError to the UI; the delegate's afterChange
     * does the rendering.
     */
    private var state: GeoCheckInState by stateDelegate
    /**
     * The state machine calls onError on its ErrorHandler for every state, not only for errors;
     * this implementation simply stores the value.
     */
    override fun onError(t: GeoCheckInState) {
        state = t
    }
    // end StateMachine interface

    private fun buildComponents(spot: Spot?, addOnsText: String): List<app.feedback.holders.Component> {

        // Builds rows in a fixed order: header, sub header, spacer and divider, then an optional
        // spacer, the spot row with its spacer, and the add-ons title and body. With spot null and
        // addOnsText empty the list has 4 rows; with both present it has 9 (4 + spacer + spot +
        // spacer + 2 texts).
        AppLogger.logDebug { "spot=$spot, addOnText=$addOnsText" }
        val itemList = mutableListOf<app.feedback.holders.Component>()
        itemList.add(
            TextComponent(
                id = "Header",
                content = resources.getString(R.string.geo_checkin_success_message),
                horizontalPadding = 16,
                textStyle = R.style.GeoCheckInSuccessHeaderStyle,
                textColorId = ColorRef.Resource(android.R.color.white)
            )
        )
        itemList.add(
            TextComponent(
                id = "Sub Header",
                content = resources.getString(R.string.geo_checkin_success_sub_header_text),
                verticalPadding = 8, verticalPaddingBottom = 0,
                horizontalPadding = 16,
                textStyle = R.style.Body,
                textColorId = ColorRef.Resource(android.R.color.white)
            )
        )
        // Divider item
        itemList.add(SpacerComponent("Top Item Divider Space", SPACER_SIZE))
        itemList.add(DividerComponent("Item Divider", startPaddingDp = 16, endPaddingDp = 16))
        // Get spacing in order.
        if (spot != null || addOnsText.count() > 0) {
            // This second spacer is added only when a spot row or add-ons block follows, so an
            // empty result ends right at the divider.
            itemList.add(SpacerComponent("Top Item Divider Space", SPACER_SIZE))
        }

        spot?.let {
            AppLogger.logInfo { "add SpotComponent reservationStatus=$reservationStatus, reservationId=$reservationId" }
            itemList.add(
                SpotComponent(
                    it.id,
                    it.name,
                    it.description,
                    resources.getString(R.string.reservation_row_map_a11y_spot),
                    SpotComponent.Companion.SpotType.USER,
                    reservationStatus,
                    reservationId,
                    horizontalPadding = 16
                )
            )
            itemList.add(SpacerComponent("Spot Component spacer", SPACER_SIZE))
        }

        // Both add-ons rows appear together or not at all; a non-empty but blank string such as a
        // single space still counts and produces them.
        if (addOnsText.count() > 0) {
            itemList.add(
                TextComponent(
                    id = "Add ons header",
                    content = resources.getString(R.string.add_ons),
                    verticalPadding = 8, verticalPaddingBottom = 0,
                    horizontalPadding = 16,
                    textStyle = R.style.TitleTextStyle,
                    textColorId = ColorRef.Resource(android.R.color.white)
                )
            )
            itemList.add(
                TextComponent(
                    id = "Add ons body",
                    content = addOnsText,
                    horizontalPadding = 16,
                    textStyle = R.style.Body,
                    textColorId = ColorRef.Resource(android.R.color.white)
                )
            )
        }

        return itemList
    }

    private fun showSnackbar(message: String) {
        AppLogger.logDebug { "message=$message" }
        // Show the message on the parent fragment's view
        parentFragment?.view?.let {
            // Nothing is shown when there is no parent fragment or its view is gone.
            val snack = Snackbar.make(
                it,
                message,
                Snackbar.LENGTH_LONG
            )
            snack.showLimitedLines()
        }
    }
}

/**
 * The list_with_button views under the names this dialog uses.
 */
private val ListWithButtonBinding.actionButton get() = reviewBottomButton
private val ListWithButtonBinding.recyclerView get() = reviewRecycler
