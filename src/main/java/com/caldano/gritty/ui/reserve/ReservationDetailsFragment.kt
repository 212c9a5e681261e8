/*
 * Shows one reservation's details and drives its check-in, share and add-to-calendar actions from
 * events sent by an injected view model. The view collects the view model's event flow while
 * resumed, sends an init action each time collection starts, and renders each event by toggling
 * views, filling the list adapter or opening dialogs. Some events are turned straight back into
 * actions, so the view model and this screen form a loop. Geo check-in passes through a
 * location-permission request, and the data it needs is kept in fields between the request and its
 * result. View access goes through a binding that exists only between onCreateView and
 * onDestroyView.
 */
package com.caldano.gritty.ui.reserve

import app.activityevents.createInsertEventIntent
import app.activityevents.CheckInStatus
import app.activityevents.ClipboardMimeType
import app.activityevents.GeoCheckInController
import app.activityevents.ResultCallback
import app.activityevents.ShareIntents
import app.activityevents.showLimitedLines
import app.activityevents.setThrottledClickListener
import app.analytics.buildClassProperties
import app.analytics.MixpanelTracker
import app.analytics.putArgs
import ui.base.ToolbarFragment
import databinding.ReservationDetailsBinding
import app.feedback.holders.ComponentAdapter
import app.locationselect.DialogMessage
import app.locationselect.CheckInDialog as DialogType
import com.caldano.gritty.ui.reserve.ReservationEvent as ReservationDetailsState
import androidx.fragment.app.DialogFragment
import app.locationselect.FirstTimeCheckinDialog
import app.logging.AppLogger
import app.preferences.UserSettings
import app.analytics.AnalyticsEvent
import app.analytics.FilterState
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ReservationCalendarItem
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.repository.models.ShareScheduledClass
import com.caldano.gritty.repository.models.Spot
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onSubscription
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import ui.viewholders.ComponentFactory

/**
 * Hosts the reservation details screen and, as HasAndroidInjector, hands its own injector to child
 * fragments such as the check-in dialogs it opens.
 */
class ReservationDetailsFragment : ToolbarFragment(), HasAndroidInjector {

    init {
        AppLogger.info()
    }

    override fun showsBackButton(): Boolean = true

    /**
     * Child fragments attached to this fragment are injected through this dispatcher instead of
     * the activity's.
     */
    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    /**
     * Source of every rendered event and receiver of every CheckInAction this screen sends.
     */
    @Inject
    internal lateinit var stateMachine: ReservationDetailsViewModel

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Passed on to GeoCheckInController so check-in results flow back through the same callback
     * that the view model observes.
     */
    @Inject
    lateinit var geoCheckInEventSender: ResultCallback<app.activityevents.CheckInStatus>

    @Inject
    lateinit var loadingEventSender: ResultCallback<app.activityevents.ToggleMode>

    @Inject
    lateinit var presenter: FilterState

    @Inject
    lateinit var mixpanelAPIWrapper: MixpanelTracker

    /**
     * Read lazily from the arguments, so it is first touched after attach; newInstance always sets
     * it, and a fragment built any other way without it fails here with a NullPointerException.
     */
    private val reservationId: String by lazy { requireArguments().getString(ARG_RESERVATION_ID)!! }

    /**
     * A missing argument reads as false, so the toolbar icons stay visible and actions are built
     * for a current reservation.
     */
    private val isHistory: Boolean by lazy { requireArguments().getBoolean(ARG_IS_HISTORY) }

    /**
     * Lazy because componentFactory is injected only after construction; the first access is in
     * onViewCreated, after injection.
     */
    private val adapter by lazy { ComponentAdapter(componentFactory) }

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! call below must run
     * inside that window or it throws.
     */
    private var binding: ReservationDetailsBinding? = null

    // Kept from the permission request so the geo check-in can resume once location access is granted
    private var geoCheckInReservationId: String? = null
    /**
     * Studio coordinates and allowed distance copied from the same LocationRequestPermission event
     * as the id, and replayed into startGeoCheckIn after the grant.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var geoCheckInDistance: Long? = null

    /**
     * The launcher is registered as a property initializer because AndroidX requires
     * activity-result registration before the fragment reaches CREATED. The callback runs once per
     * permission entry, and the first granted entry tracks LOCATION_GRANTED. A check-in starts only
     * if an id was stored from a LocationRequestPermission event.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        AppLogger.debug()

        var grantHandled = false
        permissions.entries.forEach {
            AppLogger.verbose { "permission: ${it.key} with value ${it.value}" }
            if (it.value) {
                AppLogger.verbose { "permission was granted!" }
                if (grantHandled) return@forEach
                grantHandled = true
                mixpanelAPIWrapper.track(AnalyticsEvent.LOCATION_GRANTED)
                val id = geoCheckInReservationId
                if (id != null) {
                    AppLogger.verbose {
                        "reservationId=$id, latitude=$latitude, longitude=$longitude, geoCheckInDistance=$geoCheckInDistance"
                    }
                    GeoCheckInController.startGeoCheckIn(
                        requireContext(),
                        reservationId = id,
                        studioLatitude = latitude,
                        studioLongitude = longitude,
                        geoCheckInDistance = geoCheckInDistance,
                        geoCheckInEventSender = geoCheckInEventSender,
                        loadingEventSender = loadingEventSender
                    )
                }
            } else {
                // Tracked once per denied entry, even if another entry was granted; for example,
                // fine granted and coarse denied tracks LOCATION_GRANTED once and LOCATION_DENIED
                // once.
                mixpanelAPIWrapper.track(AnalyticsEvent.LOCATION_DENIED)
            }
        }
    }

    override fun onStart() {
        AppLogger.debug { "isHistory=$isHistory" }
        super.onStart()
        // The machine is initialized before the first action is sent (on resume, see below).
        stateMachine.initialize(isHistory)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)
        // The flow is read once per view; a new view after recreation collects again from the
        // flow's replayed last event.
        val flow = stateMachine.reservationDetailsFlow.channel
        viewLifecycleOwner.run {
            lifecycleScope.launch {
                // Collection is cancelled when the view leaves RESUMED and restarts on the next
                // resume, so renderState only touches views that exist and are in the foreground.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // InitAction goes once the screen listens (on every resume): the flow replays
                    // only its last event, so rows sent before would be lost.
                    flow.onSubscription { stateMachine.onAction(CheckInAction.InitAction(reservationId, isHistory)) }.collect {
                        // The channel's elements are cast to ReservationEvent; anything else
                        // emitted here would throw ClassCastException.
                        renderState(it as ReservationDetailsState)
                    }
                }
            }
        }

        // Icons are set here, but click behavior and visibility for both toolbar icons are set
        // only once the matching events arrive, in showCalendarButton and showShareButton.
        binding!!.toolbarLayout.primaryToolbarIcon.setImageResource(
            R.drawable.ic_calendar
        )
        binding!!.toolbarLayout.secondaryToolbarIcon.setImageResource(
            R.drawable.ic_share
        )
        binding!!.toolbarLayout.toolbar.setNavigationOnClickListener {
            AppLogger.verbose { "CLICK: toolbar - navigator.navigateBack" }
            navigator.navigateBack()
        }
        binding!!.recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.debug()
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ReservationDetailsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        // Dropping the binding releases the view tree while the fragment instance may live on in
        // the back stack.
        binding = null
    }

    /**
     * Maps each event from the view model to UI changes; most terminal events (error, success,
     * message, first-time dialog) also call hideLoading so the spinner never outlives the request.
     */
    private fun renderState(currentState: ReservationDetailsState) {
        AppLogger.verbose { "state=$currentState" }
        when (currentState) {
            is ReservationDetailsState.InitializedEvent -> {
                AppLogger.verbose { "ReservationDetailsState.Init" }
                // no-op
            }
            is ReservationDetailsState.LoadingEvent -> {
                AppLogger.verbose { "ReservationDetailsState.Loading" }
                showLoading()
            }
            is ReservationDetailsState.CompletedEvent -> {
                AppLogger.verbose { "ReservationDetailsState.HideLoading" }
                hideLoading()
            }
            is ReservationDetailsState.ErrorEvent -> {
                AppLogger.verbose { "ReservationDetailsState.Error" }
                hideLoading()
                showMessage(message = currentState.message)
            }
            is ReservationDetailsState.SuccessEvent -> {
                AppLogger.verbose { "ReservationDetailsState.Success" }
                hideLoading()
            }
            is ReservationDetailsState.ComponentsUpdated -> {
                AppLogger.verbose { "ReservationDetailsState.ComponentsUpdated" }
                // Elements that are not Component are dropped silently before reaching the
                // adapter.
                adapter.updateComponents(currentState.components.filterIsInstance<app.feedback.holders.Component>())
            }
            is ReservationDetailsState.ShowFirstTimeCheckIn -> {
                AppLogger.verbose { "ReservationDetailsState.ShowFirstTimeCheckIn" }
                hideLoading()
                showDialog(DialogType.FirstTimeCheckIn(currentState.dialogMessage))
            }
            is ReservationDetailsState.MessageEvent -> {
                AppLogger.verbose { "ReservationDetailsState.Message" }
                hideLoading()
                showMessage(message = currentState.message)
            }
            is ReservationDetailsState.ReservationLoaded -> {
                AppLogger.verbose { "ReservationDetailState.ReservationLoaded, isHistory=$isHistory" }
                // The check-in area appears only for the user's own confirmed reservation that
                // should show the button; the distance gate then picks the geo flow over the plain
                // button.
                if (currentState.isMyConfirmedReservation &&
                    currentState.shouldDisplayCheckInButton
                ) {
                    if (currentState.gateGeoCheckInByDistance) {
                        showGeoCheckIn(
                            currentState.locationLatitude,
                            currentState.locationLongitude,
                            currentState.geoCheckInDistance,
                            currentState.scheduledClass
                        )
                    } else {
                        showCheckInButton(scheduledClass = currentState.scheduledClass)
                    }
                } else {
                    hideCheckIn()
                }
                // Runs for every ReservationLoaded, whichever check-in branch was taken.
                showCalendarButton(currentState.reservation)
            }
            is ReservationDetailsState.LaunchGeoCheckIn -> {
                AppLogger.verbose { "ReservationDetailsState.LaunchGeoCheckIn" }
                val event = currentState.geoCheckInEvent
                // Only a permission request carries data that the launcher callback needs later,
                // so only that case is stored; other geo events go straight to the controller.
                if (event is CheckInStatus.LocationRequestPermission) {
                    AppLogger.verbose {
                        "HomeState.LaunchGeoCheckIn.geoCheckInEvent -> LocationRequestPermission(reservationId=${event.reservationId})"
                    }
                    geoCheckInReservationId = event.reservationId
                    latitude = event.studioLatitude
                    longitude = event.studioLongitude
                    geoCheckInDistance = event.geoCheckInDistance
                }
                // The controller receives the launcher, so a permission request it starts lands in
                // locationPermissionLauncher's callback, which reads the fields stored above.
                GeoCheckInController.handleGeoCheckInEvent(
                    locationPermissionLauncher,
                    childFragmentManager,
                    currentState.geoCheckInEvent
                )
            }
            is ReservationDetailsState.AttemptCheckIn -> {
                AppLogger.verbose { "ReservationDetailsState.AttemptCheckIn" }
                // The view model asks for a check-in through an event and this screen answers with
                // an action, closing the loop.
                stateMachine.onAction(
                    CheckInAction.CheckInUserAction(
                        currentState.reservationId,
                        currentState.scheduledClass
                    )
                )
            }
            is ReservationDetailsState.RefreshEvent -> {
                AppLogger.verbose { "ReservationDetailsState.Refresh" }
                // Uses the fragment's own id and history flag, not values from the event.
                stateMachine.onAction(CheckInAction.RefreshAction(reservationId, isHistory))
            }
            is ReservationDetailsState.ShareClassState -> {
                AppLogger.verbose { "ReservationDetailsState.ShareClassState" }
                val shareClass = currentState.shareScheduledClass
                // A null share payload leaves the share icon as it already is.
                if (shareClass != null) {
                    showShareButton(shareClass, currentState.spot)
                }
            }
        }
    }

    private fun hideCheckIn() {
        AppLogger.debug()
        // Both the container and the button are hidden; showing either path sets both back to
        // visible.
        binding!!.checkInContainer.isVisible = false
        binding!!.buttonCheckinReservation.isVisible = false
    }

    /**
     * Each call replaces the icon's click listener, so the share text always comes from the latest
     * ShareClassState.
     */
    private fun showShareButton(shareScheduledClass: ShareScheduledClass, spot: Spot?) {
        AppLogger.debug()
        binding!!.toolbarLayout.secondaryToolbarIcon.run {
            // INVISIBLE, not GONE, so the toolbar layout keeps its space for past reservations.
            visibility = if (isHistory) View.INVISIBLE else View.VISIBLE

            setOnClickListener {
                AppLogger.verbose { "CLICK: secondaryToolbarIcon" }
                ShareIntents
                    .createShareIntent(
                        textToShare = ShareIntents.buildShareText(
                            this@ReservationDetailsFragment.resources,
                            shareScheduledClass,
                            spot
                        ),
                        mimeType = ClipboardMimeType.TEXT_PLAIN
                    )
                    .run {
                        startActivity(this)
                    }
            }
        }
    }

    /**
     * Sets a click handler with three outcomes, checked in order: unsigned waivers win over
     * everything, then a user who has taken a first class checks in without geolocation, otherwise
     * the first-time dialog is shown.
     */
    private fun showCheckInButton(scheduledClass: ScheduledClass) {
        AppLogger.debug()
        binding!!.buttonCheckinReservation.run {

            setThrottledClickListener {
                // Compared with true so a null setting counts as no unsigned waivers.
                if (userSettings.userHasUnsignedWaivers == true) {
                    showDialog(
                        type = DialogType.UnsignedWaiverCheckIn(
                            dialogMessage = DialogMessage(
                                header = getString(R.string.unsigned_waivers),
                                subHeader = getString(R.string.sign_your_waivers)
                            )
                        )
                    )
                } else if (userSettings.isFirstClassTaken) {
                    AppLogger.verbose { "CLICK: Check In button w/o geo location and firstClassWasTaken" }
                    GeoCheckInController
                        .handleNoGeolocationCheckIn(
                            reservationId = reservationId,
                            geoCheckInEventSender = geoCheckInEventSender,
                            loadingEventSender = loadingEventSender,
                            scheduledClass = scheduledClass
                        )
                    // Tracked only on the no-geolocation path, after the check-in request is
                    // handed to the controller.
                    mixpanelAPIWrapper.track(
                        AnalyticsEvent.CHECK_IN_TAP_BUTTON, scheduledClass.buildClassProperties()
                    )
                } else {
                    showDialog(
                        type = DialogType.FirstTimeCheckIn(
                            dialogMessage = DialogMessage(
                                header = getString(R.string.before_we_start),
                                subHeader = getString(R.string.check_in_issues_be_at_front)
                            )
                        )
                    )
                }
            }
        }
        binding!!.checkInContainer.isVisible = true
        binding!!.buttonCheckinReservation.isVisible = true
    }

    private fun showLoading() {
        AppLogger.debug()
        binding!!.loadingIndicator.isVisible = true
    }

    /**
     * Used when check-in is gated by distance; the nullable studio coordinates and distance are
     * passed on as they are, for the controller to handle.
     */
    private fun showGeoCheckIn(
        locationLatitude: Double?,
        locationLongitude: Double?,
        geoCheckinDistance: Long?,
        scheduledClass: ScheduledClass
    ) {
        AppLogger.debug { "location distance=$geoCheckinDistance" }
        binding!!.buttonCheckinReservation.run {
            // Replaces any listener set earlier by showCheckInButton, so the last
            // ReservationLoaded decides which check-in path a tap takes.
            setOnClickListener {
                AppLogger.verbose { "CLICK: Check In button (CHECK IN)" }
                GeoCheckInController.startGeoCheckIn(
                    requireContext(),
                    userSettings = userSettings,
                    reservationId = reservationId,
                    studioLatitude = locationLatitude,
                    studioLongitude = locationLongitude,
                    geoCheckInDistance = geoCheckinDistance,
                    geoCheckInEventSender = geoCheckInEventSender,
                    loadingEventSender = loadingEventSender,
                    scheduledClass = scheduledClass
                )
            }
        }
        binding!!.checkInContainer.isVisible = true
        binding!!.buttonCheckinReservation.isVisible = true
    }

    private fun showMessage(message: String) {
        AppLogger.debug { "message=$message" }
        Snackbar.make(
            binding!!.snackbarContainer,
            message,
            Snackbar.LENGTH_LONG
        )
            .also { snackbar ->
                snackbar.showLimitedLines()
            }
    }

    /**
     * The tag doubles as a guard: if a fragment with that tag is already attached, nothing new is
     * added, so repeated events or taps do not stack copies of the same dialog.
     */
    private fun showDialog(type: DialogType) {
        AppLogger.debug()
        val tag = when (type) {
            is DialogType.FirstTimeCheckIn -> "FirstTimeCheckinDialogFragment"
            is DialogType.UnsignedWaiverCheckIn -> "UnsignedWaivers"
        }
        childFragmentManager.run {
            if (findFragmentByTag(tag) == null) {
                val dialogFragment = when (type) {
                    is DialogType.FirstTimeCheckIn -> {
                        AppLogger.verbose { "ReservationDetailsFragment - DialogType.FirstTimeCheckIn" }
                        FirstTimeCheckinDialog().putArgs("dialog_message_args" to type.dialogMessage) as DialogFragment
                    }
                    is DialogType.UnsignedWaiverCheckIn -> {
                        AppLogger.verbose { "ReservationDetailsFragment - DialogType.UnsignedWaiverCheckIn" }
                        FirstTimeCheckinDialog().putArgs("dialog_message_args" to type.dialogMessage) as DialogFragment
                    }
                }
                // Shown on the child fragment manager, so the dialog is scoped to this fragment
                // and injected through childFragmentInjector.
                dialogFragment.show(this, tag)
            }
        }
    }

    private fun hideLoading() {
        AppLogger.debug()
        binding!!.loadingIndicator.isVisible = false
    }

    /**
     * The click builds an insert-event intent for the reservation and starts it only if some
     * activity can resolve it.
     */
    private fun showCalendarButton(reservation: ReservationCalendarItem) {
        AppLogger.debug()
        binding!!.toolbarLayout.primaryToolbarIcon.run {
            visibility = if (isHistory) View.INVISIBLE else View.VISIBLE
            setOnClickListener {
                AppLogger.verbose { "CLICK: primaryToolbarIcon" }
                reservation
                    .createInsertEventIntent()
                    .takeIf { it.resolveActivity(requireContext().packageManager) != null }
                    ?.let { intent ->
                        startActivity(intent)
                    }
                    ?: run {
                        // The snackbar text comes from requireContext(), so this click must happen
                        // while the fragment is attached, which holds for a click on its own view.
                        binding!!.snackbarContainer.run {
                            Snackbar.make(
                                this,
                                requireContext().resources.getString(R.string.unable_to_schedule_automation),
                                Snackbar.LENGTH_LONG
                            )
                                .also { snackbar ->
                                    snackbar.showLimitedLines()
                                }
                        }
                    }
            }
        }
    }

    companion object {

        /**
         * Bundle keys shared by newInstance and the lazy readers above; changing one side alone
         * breaks argument lookup.
         */
        private const val ARG_RESERVATION_ID = "reservationId"
        private const val ARG_IS_HISTORY = "history"

        /**
         * The only place that sets both arguments; history defaults to false for upcoming
         * reservations.
         */
        fun newInstance(
            reservationId: String,
            history: Boolean = false
        ): ReservationDetailsFragment {
            AppLogger.debug()
            // putArgs returns a type that is cast back to the fragment, so this cast holds only if
            // putArgs returns the same instance it was called on.
            return ReservationDetailsFragment().putArgs(
                ARG_RESERVATION_ID to reservationId,
                ARG_IS_HISTORY to history
            ) as ReservationDetailsFragment
        }
    }
}
