/*
 * Shows a reservation's checked-in confirmation as a list of components, driven by an injected
 * presenter. newInstance stores the reservation in the arguments. onResume hands it to the
 * presenter as ReservationState.Loaded, and the book-another button sends ReservationState.Idle.
 * The presenter's replies arrive through onSelected, which assigns the state property. Its
 * observer renders each value once the fragment is resumed, by toggling the loading view, showing
 * a snackbar or submitting components to the adapter. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.caldano.gritty.ui.reserve

import app.feedback.holders.ComponentAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.caldano.gritty.repository.models.Reservation
import ui.viewholders.ComponentFactory
import databinding.PaymentMethodsViewState
import app.analytics.putArgs
import ui.base.ToolbarFragment
import javax.inject.Inject
import kotlin.properties.Delegates
import app.schedule.SelectionListener
import app.logging.AppLogger.logCreate
import app.logging.AppLogger.logDebug
import app.logging.AppLogger.logEnter
import app.logging.AppLogger.logWarning
import app.ui.toolbar.ToolbarScreen
import app.activityevents.showSnackbar

class ReserveConfirmationCheckedInFragment() : ToolbarFragment(), ToolbarScreen, SelectionListener {

    init {
        logCreate()
    }

    companion object {

        fun newInstance(reservation: Reservation) : ReserveConfirmationCheckedInFragment {
            logEnter()
            // The key must match the one read in readReservation, or reading the reservation
            // fails.
            return ReserveConfirmationCheckedInFragment().putArgs(
                "reservationKey" to reservation,
            ) as ReserveConfirmationCheckedInFragment
        }

    }

    /**
     * Resolved once on first access, and later reads return the same instance.
     */
    val reservation: Reservation by lazy { readReservation() }

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var stateMachine: ReserveConfirmationCheckedInPresenter

    private var binding: PaymentMethodsViewState? = null
    /**
     * Throws if used outside the span between onCreateView and onDestroyView.
     */
    private val getBinding: PaymentMethodsViewState get() = binding!!
    /**
     * Built on first use in onViewCreated, so componentFactory must have been injected by then.
     */
    private val adapter: ComponentAdapter by lazy { createAdapter() }

    private fun createAdapter() = ComponentAdapter(componentFactory)

    private fun readReservation() : Reservation {
        val bundle = requireArguments()
        // The typed getParcelable overload exists from API 33 on
        val parcelable: Reservation? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("reservationKey", Reservation::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("reservationKey") as? Reservation
        }
        // Fails here when the arguments lack the key or it holds another type.
        return parcelable!!
    }

    private var checkedIn: Boolean = false

    override fun showsBackButton(): Boolean = checkedIn

    /**
     * Each assignment captures its new value and launches a coroutine that waits until the
     * fragment is resumed. A state set while paused is therefore rendered only after resume, when
     * the view binding exists. Initial, and any value not matched below, falls to the warning
     * branch.
     */
    var state: ReserveConfirmationCheckedInState by Delegates.observable(ReserveConfirmationCheckedInState.Initial) {
            _, _, state ->
        logDebug { "state=${state}" }
        lifecycleScope.launchWhenResumed {
            logDebug { "lifecycleScope.launchWhenResumed" }
            when {
                state is ReserveConfirmationCheckedInState.Loading -> {
                    logDebug { "ReserveConfirmationCheckedInState.Loading" }
                    showLoadingView()
                }
                state is ReserveConfirmationCheckedInState.HideLoading -> {
                    logDebug { "ReserveConfirmationCheckedInState.HideLoading" }
                    hideLoadingView()
                }
                state is ReserveConfirmationCheckedInState.Message -> {
                    logDebug { "ReserveConfirmationCheckedInState.Message" }
                    // A message ends any loading, so the spinner is hidden before the snackbar
                    // appears.
                    hideLoadingView()
                    showSnackbar(state.message)
                }
                state is ReserveConfirmationCheckedInState.ComponentsUpdated -> {
                    logDebug { "ReserveConfirmationCheckedInState.ComponentsUpdated" }
                    adapter.submitList(state.components)
                }
                else -> {
                    logWarning { "unexpected state: $state" }
                }
            }
        }
    }

    override fun onSelected(reserveConfirmationCheckedInState: ReserveConfirmationCheckedInState) {
        state = reserveConfirmationCheckedInState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logEnter()
        binding = PaymentMethodsViewState.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onResume() {
        logEnter()
        super.onResume()
        logDebug { "stateMachine.submit(ReserveConfirmationCheckedInAction.Init(" + reservation + ")" }
        // Runs on every resume, so returning to this screen asks the presenter to load the
        // reservation again.
        stateMachine.handleAction(ReservationState.Loaded(reservation))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logEnter()
        super.onViewCreated(view, savedInstanceState)
        getBinding.recyclerView.adapter = adapter
        getBinding.bookAnotherButton.setOnClickListener {
            logDebug { "CLICK: buttonCheckedinBookAnother Book Another Class" }
            // Asks the presenter to go idle, and any resulting state comes back through
            // onSelected.
            stateMachine.handleAction(ReservationState.Idle)
        }
    }

    private fun showLoadingView() {
        logEnter()
        getBinding.loadingView.isVisible = true
    }

    private fun hideLoadingView() {
        logEnter()
        // Sets the view to GONE, so it also stops taking layout space.
        getBinding.loadingView.isGone = true
    }

    private fun showSnackbar(message: String) {
        logEnter { "message=$message" }
        getBinding.rootLayout.showSnackbar(message)
    }

    override fun onDestroyView() {
        logEnter()
        super.onDestroyView()
        // Drops the reference to the destroyed view, so any later getBinding access throws.
        binding = null
    }
}
