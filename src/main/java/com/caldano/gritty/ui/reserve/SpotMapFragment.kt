/*
 * Shows the spot map for one class and turns the user's taps into ReserveAction objects sent to an
 * injected EventListener. It gets SpotMapState values back through accept. Each state is stored in
 * an observable property, which renders it once the fragment is started. The launch arguments are
 * written by newInstance and read lazily under the same keys. onViewCreated chooses which tap
 * handler the map gets and then sends Init. SpotsUpdated fills the spots, selectedSpot and
 * initialSpot fields, which the change-spot handler later rewrites locally through
 * buildUpdatedSpots.
 */
package com.caldano.gritty.ui.reserve

import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.analytics.FilterState
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.lifecycleScope
import ui.base.ToolbarFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ReservableType
import com.caldano.gritty.repository.models.Spot
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.util.SpotView
import com.caldano.gritty.ui.util.marianaviews.MarianaButton
import app.ui.binding.ClassDetailBinding
import app.analytics.putArgs
import java.util.Locale
import javax.inject.Inject
import kotlin.properties.Delegates
import app.logging.AppLogger
import app.schedule.EventListener
import app.schedule.FilterDialogFragment
import app.schedule.ReservationListener
import app.ui.toolbar.ToolbarScreen
import app.activityevents.showLimitedLines
import com.caldano.gritty.ui.reserve.ReserveSpotState as SpotMapState
import com.caldano.gritty.ui.reserve.PasReservableState as SpotOptionsVisibility

/**
 * Screen that acts both as a ReservationListener receiving states and as a ToolbarScreen supplying
 * its title and back button.
 */
class SpotMapFragment : ToolbarFragment(), ReservationListener, ToolbarScreen {

    init {
        AppLogger.trace()
    }

    /**
     * Receives every action this screen produces: Init, SelectSpot, SwapSpots and
     * ReserveNonStandard.
     */
    @Inject lateinit var spotStateMachine: EventListener<ReserveAction>
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var flowNavigator: FilterState
    @Inject lateinit var eventAnalytics: EventAnalytics
    @Inject lateinit var persistence: ThemeSettings

    /**
     * Set only between onCreateView and onDestroyView, so binding throws if it is read outside
     * that window.
     */
    private var _binding: ClassDetailBinding? = null

    private val binding get() = _binding!!

    /**
     * Local copy of the map as last rendered or as edited by the change-spot handler, together
     * with the spot currently marked for the user.
     */
    private var spots = listOf<Spot>()
    private var selectedSpot: Spot? = null
    /**
     * The user's spot as delivered by the last SpotsUpdated, and the baseline that change-spot
     * taps are compared against.
     */
    private var initialSpot: Spot? = null

    /**
     * Each argument is read once, on first use; requireArguments throws when no arguments were
     * set, and the !! throws when classId is missing.
     */
    private val classId by lazy { requireArguments().getString("SpotMapFragment_classId")!! }
    private val isForGuest by lazy { requireArguments().getBoolean("SpotMapFragment_isForGuest") }
    private val isSpotSelectionEnabled by lazy {
        requireArguments().getBoolean("SpotMapFragment_enableSpotSelection")
    }
    private val isChangeSpotsEnabled by lazy {
        requireArguments().getBoolean("SpotMapFragment_isChangeSpotsEnabled")
    }
    private val reservationStatus by lazy {
        requireArguments().getString("SpotMapFragment_reservationStatus")
    }
    private val reservationId by lazy {
        requireArguments().getString("SpotMapFragment_reservationId")
    }
    private val isQuickReserve by lazy {
        requireArguments().getBoolean("SpotMapFragment_quickReserve")
    }
    private val alreadySelectedSpot by lazy {
        val bundle = requireArguments()
        // From API 33 the typed getParcelable is used; older releases read an untyped Parcelable
        // and the safe cast yields null for anything that is not a Spot.
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("SpotMapFragment_alreadySelectedUserSpot", Spot::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("SpotMapFragment_alreadySelectedUserSpot") as? Spot
        }
    }
    private val isUpcoming by lazy {
        requireArguments().getBoolean("SpotMapFragment_isUpcoming")
    }

    /**
     * Every assignment, including a repeat of the same value, logs and launches a coroutine that
     * waits until the fragment is at least STARTED before touching views, so states pushed while
     * stopped are rendered on return.
     */
    var state: SpotMapState by Delegates.observable<SpotMapState>(SpotMapState.Init) { _, _, newValue ->
        AppLogger.info { "state=$newValue" }

        lifecycleScope.launchWhenStarted {

            when (newValue) {
                is SpotMapState.Init -> AppLogger.info { "SpotMapState.Init" }

                is SpotMapState.Loading -> AppLogger.info { "SpotMapState.Loading" }.also { showProgressView() }

                is SpotMapState.Loaded -> AppLogger.info { "SpotMapState.Loaded" }.also { hideProgressView() }

                is SpotMapState.Retry -> AppLogger.info { "SpotMapState.Retry" }.also {
                    // Retry shows the details dialog for the spot currently selected, then asks
                    // for a fresh Init.
                    hideProgressView()
                    showSpotDetailsDialog(selectedSpot)
                    submitQuickReserveAction()
                }

                is SpotMapState.Refreshing -> AppLogger.info { "SpotMapState.Refreshing" }.also {
                    // Refreshing only hides progress and reloads through Init.
                    hideProgressView()
                    submitQuickReserveAction()
                }

                is SpotMapState.Message -> AppLogger.info { "SpotMapState.Message" }.also {
                    showSnackbar(newValue.message)
                }

                is SpotMapState.SpotsUpdated -> AppLogger.info { "SpotMapState.SpotsUpdated " }.also {
                    renderSpotState(newValue)
                }
            }
        }
    }

    /**
     * The only entry point for states; all rendering goes through the state setter above.
     */
    override fun accept(reserveSpotState: SpotMapState) {
        state = reserveSpotState
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentByTag("") as? ReservationOptionsDialogFragment)?.onReserveSelection = ::onReservationTypeSelected

        binding.header.primaryToolbarIcon.setImageResource(R.drawable.ic_filter)
        binding.header.primaryToolbarIcon.visibility = View.VISIBLE
        binding.header.primaryToolbarIcon.setOnClickListener(::onPrimaryToolbarIconClick)

        binding.header.toolbar.setNavigationOnClickListener(::onToolbarNavigationClick)

        // Taps are wired only for upcoming classes, and spot selection wins over change-spot; with
        // neither flag set the map keeps no select action from this fragment.
        if (isUpcoming) {
            if (isSpotSelectionEnabled) {
                configureSpotSelectAction()
            } else if (isChangeSpotsEnabled) {
                configureCheckInSpotSelection()
            }
        }

        // Runs on every view creation, so a recreated view reloads the map from Init.
        submitQuickReserveAction()
    }

    private fun onToolbarNavigationClick(unused: View?) {
        AppLogger.info { "CLICK: toolbar - navigator.navigateBack" }
        navigator.navigateBack()
    }

    /**
     * Computed once and then cached by the lazy below.
     */
    override val titleRes: Int get() {
        return layoutIdLazy.value
    }

    /**
     * Example: enableSpotSelection false, isChangeSpotsEnabled true and status "check in" give
     * "CHECK IN", so title_spot_map; status "booked" with isUpcoming true gives
     * details_change_spot_button. With newInstance defaults, enableSpotSelection is true, so
     * title_choose_spot.
     */
    private val layoutIdLazy = lazy {
        if (requireArguments().getBoolean("SpotMapFragment_enableSpotSelection")) {
            R.string.title_choose_spot
        } else if (requireArguments().getBoolean("SpotMapFragment_isChangeSpotsEnabled")) {
            when (requireArguments().getString("SpotMapFragment_reservationStatus")?.uppercase(Locale.ROOT)) {
                "CHECK IN" -> R.string.title_spot_map
                else -> if (requireArguments().getBoolean("SpotMapFragment_isUpcoming")) {
                    R.string.details_change_spot_button
                } else R.string.title_spot_map
            }
        } else {
            R.string.title_spot_map
        }
    }

    override fun showsBackButton(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.debug()
        _binding = ClassDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        _binding = null
    }

    private fun onPrimaryToolbarIconClick(unused: View?) {
        AppLogger.info { "CLICK: primaryToolbarIcon" }
        eventAnalytics.logEvent(AnalyticsEvent.RESERVATION_MAP_KEY_TAPPED)

        FilterDialogFragment().show(childFragmentManager, null)
    }

    private fun configureSpotSelectAction() {
        AppLogger.debug()
        binding.spotLayout.spotSelectAction = ::onSpotPicked
    }

    private fun configureCheckInSpotSelection() {
        AppLogger.debug()
        // Fixed once, when the handler is installed; a null or empty status counts as not checked
        // in, and the comparison ignores case by upper-casing with Locale.ROOT.
        val isCheckedIn = reservationStatus
            ?.takeIf(String::isNotEmpty)
            ?.uppercase(Locale.ROOT) == "CHECK IN"

        // While checked in, taps are only logged; otherwise a tap takes one of three branches:
        // back to the original spot, to an available spot, or to a taken one.
        binding.spotLayout.spotSelectAction = { spot, _ ->
            AppLogger.info { "CHANGE: spotLayout.spotSelectAction spot=$spot, reservationStatus=$reservationStatus" }
            if (isCheckedIn) {
                AppLogger.info { "User is Checked In" }
            } else {
                AppLogger.info { "clicked on spot=$spot" }
                // Re-picking the original spot restores the map locally but leaves the button
                // disabled, so no SwapSpots is sent for the spot the user already holds.
                if (spot.id == initialSpot?.id) {
                    binding.changeSpotButton.alpha = 0.5f
                    binding.changeSpotButton.isEnabled = false
                    val message = resources.getString(R.string.details_change_error_swap_spot)
                    showSnackbar(message)
                    spots = buildUpdatedSpots(initialSpot, selectedSpot, spots, spot)
                    selectedSpot = spot
                    binding.spotLayout.updateSpots(spots, selectedSpot, emptyList())
                } else if (spot.isAvailable) {
                    spots = buildUpdatedSpots(initialSpot, selectedSpot, spots, spot)
                    selectedSpot = spot
                    binding.spotLayout.updateSpots(spots, selectedSpot, emptyList())

                    binding.changeSpotButton.alpha = 1f
                    binding.changeSpotButton.isEnabled = true
                    // The listener is replaced on every accepted tap, so the button always swaps
                    // to the latest available spot picked.
                    binding.changeSpotButton.setOnClickListener { onChangeSpotButtonClick(spot) }
                } else {
                    binding.changeSpotButton.alpha = 0.5f
                    binding.changeSpotButton.isEnabled = false
                    val message = resources.getString(R.string.spot_use_error_message)
                    showSnackbar(message)
                }
            }
        }
        // The button starts disabled because submitQuickReserveAction, which runs after this in
        // onViewCreated, sets alpha 0.5 and disables it.
        if (!isCheckedIn) {
            binding.changeSpotButton.visibility = View.VISIBLE
        } else {
            AppLogger.info { "User is Checked In" }
        }
    }

    private fun onChangeSpotButtonClick(spot: Spot) {
        AppLogger.info { "CLICK: changeSpotButton" }
        // Without a reservation id no swap can be requested, so an error is shown and the map is
        // reloaded, which also disables the button again.
        if (reservationId != null) {
            spotStateMachine.accept(ReserveAction.SwapSpots(reservationId = reservationId!!, spot = spot))
        } else {
            AppLogger.error { "empty reservationId for SwapSpots!" }
            val message = resources.getString(R.string.error_general)
            showSnackbar(message)

            submitQuickReserveAction()
        }
    }

    // Marks the newly picked spot as selected and frees the previously picked one,
    // unless that one is the spot originally held by the user.
    private fun buildUpdatedSpots(
        oldSpot: Spot?,
        userSpot: Spot?,
        allSpots: List<Spot>,
        newUserSpot: Spot
    ): List<Spot> {
        // Builds a new list in the original order; spots other than the two matched ids are kept
        // as they are. The newly picked id is checked first, so it wins if it equals userSpot.
        // Example: original A, selected B, tap C gives C the arguments false, true and B gives
        // true, false (B is not A). Tapping A again while C is selected gives A false, true and C
        // true, false. When userSpot is the original, its third argument is false.
        AppLogger.debug()
        return allSpots.mapTo(ArrayList()) { spot ->
            when (spot.id) {
                newUserSpot.id -> Spot(
                    spot.id,
                    spot.name,
                    false,
                    true,
                    spot.xPosition,
                    spot.yPosition,
                    spot.description
                )
                userSpot?.id -> Spot(
                    spot.id,
                    spot.name,
                    spot.id != oldSpot?.id,
                    false,
                    spot.xPosition,
                    spot.yPosition,
                    spot.description
                )
                else -> spot
            }
        }
    }

    private fun onSpotPicked(spot: Spot, spotView: SpotView) {
        AppLogger.info { "PICK: spotLayout.spotSelectAction spot=$spot" }

        // Taps on unavailable spots are ignored; otherwise the tapped view is styled at once, as
        // guest or user, before the action is sent.
        if (spot.isAvailable) {
            binding.spotLayout.clearSelection()
            if (isForGuest) {
                spotView.setGuestStyle()
            } else {
                spotView.setUserStyle()
            }
            spotStateMachine.accept(
                ReserveAction.SelectSpot(
                    classId = classId,
                    spot = spot,
                    isForGuest = isForGuest,
                    isQuickReserve = isQuickReserve
                )
            )
        }
    }

    private fun showSpotDetailsDialog(spot: Spot?) {
        AppLogger.debug()
        // Not cancelable, so only the OK button, through onDetailsOkClick, closes it; a null spot
        // leaves the name view and description empty or formatted from null.
        Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(R.layout.dialog_spot_details)

            val spotView = findViewById<SpotView>(R.id.selectedSpotView)
            spotView.setText(spot?.name)
            spotView.setUserStyle()

            findViewById<MaterialTextView>(R.id.spotNameView).text =
                this@SpotMapFragment.resources.getString(R.string.spot_details_spot_name_and_description_text, spot?.name)
            findViewById<MaterialTextView>(R.id.spotDescriptionView).text = spot?.description

            findViewById<MarianaButton>(R.id.okButton).setOnClickListener { onDetailsOkClick(this@apply) }

            show()
        }
    }

    private fun onDetailsOkClick(dialog: Dialog) {
        AppLogger.info { "CLICK: Okay Button" }
        dialog.dismiss()
    }

    private fun showSnackbar(message: String) {
        AppLogger.debug { "message=$message" }
        // Anchored on the content view, so it needs a live binding.
        val snackbar = Snackbar.make(binding.content, message, Snackbar.LENGTH_LONG)
        snackbar.showLimitedLines()
    }

    private fun hideProgressView() {
        AppLogger.debug()
        binding.progressBar.visibility = View.GONE
    }

    private fun showProgressView() {
        AppLogger.debug()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun renderSpotState(spotState: SpotMapState.SpotsUpdated) {
        AppLogger.debug { "spotState=$spotState" }
        // Each SpotsUpdated resets initialSpot to the user spot it carries, making it the baseline
        // for later change-spot taps.
        selectedSpot = spotState.userSpot
        initialSpot = selectedSpot
        spots = spotState.spots

        when (val visibility = spotState.spotOptionsVisibility) {
            is SpotOptionsVisibility.Visible -> {
                AppLogger.info { "SpotOptionsVisibility.Visible" }

                binding.divider.visibility = View.VISIBLE
                // For standby and waitlist the title is hidden and, in onViewOptionsPosted, the
                // options dialog opens by itself.
                binding.titleText.visibility =
                    if (visibility.nonStandardPasReservableType is ReservableType.PAS.NonStandard.StandbyAndWaitlist) {
                        View.GONE
                    } else View.VISIBLE
                binding.buttonViewOptions.visibility = View.VISIBLE
                binding.buttonViewOptions.setOnClickListener { onViewOptionsClick(spotState) }
                // In the Visible case the map is drawn only in this posted callback, once the
                // options button has been laid out; in the Hidden case below it is drawn at once.
                binding.buttonViewOptions.post { onViewOptionsPosted(spotState) }
            }

            is SpotOptionsVisibility.PasReservableHidden -> {
                AppLogger.info { "SpotOptionsVisibility.Hidden" }

                binding.divider.visibility = View.GONE
                binding.titleText.visibility = View.GONE
                binding.buttonViewOptions.visibility = View.GONE

                binding.spotLayout.updateSpots(
                    spots = spotState.spots,
                    userSpot = spotState.userSpot,
                    guestSpots = spotState.guestSpots
                )
            }
        }
    }

    private fun onViewOptionsClick(spotState: SpotMapState.SpotsUpdated) {
        AppLogger.info { "CLICK: buttonViewOptions" }
        // The cast holds because this listener is attached only in the Visible branch of
        // renderSpotState.
        val visibility = spotState.spotOptionsVisibility as SpotOptionsVisibility.Visible

        // Shown under the tag "" that onViewCreated looks up to reattach the callback.
        ReservationOptionsDialogFragment.newInstance(
            pasNonStandardReservableType = visibility.nonStandardPasReservableType,
            onReserveSelection = ::onReservationTypeSelected
        ).show(childFragmentManager, "")
    }

    private fun onReservationTypeSelected(reservationType: ReservationType) {
        // Carries no spot; only the class, the guest flag and the chosen type.
        spotStateMachine.accept(
            ReserveAction.ReserveNonStandard(
                classId = classId,
                isForGuest = isForGuest,
                reservationType = reservationType
            )
        )
    }

    private fun onViewOptionsPosted(spotState: SpotMapState.SpotsUpdated) {
        AppLogger.info { "buttonViewOptions.post" }
        binding.spotLayout.updateSpots(
            spots = spotState.spots,
            userSpot = spotState.userSpot,
            guestSpots = spotState.guestSpots
        )

        // Same cast as in onViewOptionsClick, since this callback is posted only from the Visible
        // branch.
        val visibility = spotState.spotOptionsVisibility as SpotOptionsVisibility.Visible
        if (visibility.nonStandardPasReservableType is ReservableType.PAS.NonStandard.StandbyAndWaitlist) {
            binding.buttonViewOptions.callOnClick()
        }
    }

    private fun submitQuickReserveAction() {
        // isQuickReserve is only logged here; it reaches the state machine through SelectSpot in
        // onSpotPicked.
        AppLogger.debug { "quickReserve=$isQuickReserve" }
        // The change button is disabled before each reload so a stale selection cannot trigger a
        // swap until a new valid tap.
        binding.changeSpotButton.alpha = 0.5f
        binding.changeSpotButton.isEnabled = false
        spotStateMachine.accept(
            ReserveAction.Init(
                classId = classId,
                alreadySelectedUserSpot = alreadySelectedSpot,
                isUpcoming = isUpcoming
            )
        )
    }

    companion object {

        /**
         * Defaults give a spot-selection screen for an upcoming class, with no reservation and no
         * preselected spot.
         */
        fun newInstance(classId: String,
                        isForGuest: Boolean,
                        enableSpotSelection: Boolean = true,
                        reservationStatus: String? = null,
                        reservationId: String? = null,
                        isChangeSpotsEnabled: Boolean = false,
                        quickReserve: Boolean = false,
                        alreadySelectedUserSpot: Spot? = null,
                        isUpcoming: Boolean = true
                        ) =
                AppLogger.debug {
                    "classId=$classId, isForGuest=$isForGuest, enableSpotSelection=$enableSpotSelection, " +
                            "isChangeSpotsEnabled=$isChangeSpotsEnabled, reservationStatus=$reservationStatus, " +
                            "reservationId=$reservationId, quickReserve=$quickReserve, " +
                            "alreadySelectedUserSpot=$alreadySelectedUserSpot"
                }.run {
                    // Keys must match the ones read by the lazy properties and layoutIdLazy; the
                    // receiver passed to run by AppLogger.debug is not used.
                    SpotMapFragment().putArgs(
                        "SpotMapFragment_classId" to classId,
                        "SpotMapFragment_isForGuest" to isForGuest,
                        "SpotMapFragment_enableSpotSelection" to enableSpotSelection,
                        "SpotMapFragment_reservationStatus" to reservationStatus,
                        "SpotMapFragment_reservationId" to reservationId,
                        "SpotMapFragment_isChangeSpotsEnabled" to isChangeSpotsEnabled,
                        "SpotMapFragment_quickReserve" to quickReserve,
                        "SpotMapFragment_alreadySelectedUserSpot" to alreadySelectedUserSpot,
                        "SpotMapFragment_isUpcoming" to isUpcoming
                    )
                }
    }
}

/**
 * The class_detail views under the names this screen uses: the options group (divider, title text,
 * view options button), the change spot button, the spot content and the progress view.
 */
private val ClassDetailBinding.changeSpotButton get() = bottomButton
private val ClassDetailBinding.buttonViewOptions get() = appBarBackButton
private val ClassDetailBinding.titleText get() = appBarTitleText
private val ClassDetailBinding.divider get() = bottomDivider
/**
 * The snackbar anchor for showSnackbar.
 */
private val ClassDetailBinding.content get() = classDetailContent
private val ClassDetailBinding.progressBar get() = classDetailProgress
