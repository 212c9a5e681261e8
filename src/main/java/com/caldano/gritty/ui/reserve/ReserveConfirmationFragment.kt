/*
 * Shows the screen that follows a booking: a list of components, a book-another or check-in
 * button, and toolbar icons for adding the class to a calendar and sharing it. State values arrive
 * through accept, which is the DetailsListener callback. They are stored in state and rendered
 * only once the fragment is resumed. Several rendered states send CheckInState actions back to the
 * injected view model, such as AttemptCheckIn becoming CheckInUser. The location permission
 * callback relies on the reservation id, studio coordinates and distance cached from the last
 * LocationRequestPermission event, and on the phone number taken from ReservationLoaded.
 */
package com.caldano.gritty.ui.reserve

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.activityevents.createInsertEventIntent
import app.activityevents.CheckInStatus
import app.activityevents.ClipboardMimeType
import app.activityevents.GeoCheckInController
import app.activityevents.ResultCallback
import app.activityevents.ShareIntents
import app.activityevents.showLimitedLines
import app.activityevents.showSnackbar
import app.analytics.MixpanelTracker
import app.analytics.putArgs
import ui.viewholders.ComponentFactory
import app.analytics.AnalyticsEvent
import app.feedback.holders.ComponentAdapter
import app.locationselect.CheckInDialog
import app.locationselect.FirstTimeCheckinDialog
import app.logging.AppLogger as XplorLogger
import app.membership.isWithinGeoCheckIn
import reminders.NotificationScheduler
import app.notifications.createClassNotificationInfo
import app.preferences.UserSettings
import app.schedule.DetailsListener
import com.caldano.gritty.ui.reserve.ReserveEvent2 as ReserveConfirmationState
import ui.base.ToolbarFragment
import app.ui.binding.ReserveConfirmationBinding
import databinding.LayoutReserveToolbarBinding
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ShareScheduledClass
import com.caldano.gritty.repository.models.Spot
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.ui.navigation.Navigator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import org.joda.time.DateTime
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * Fragment that renders ReserveEvent2 states (aliased as ReserveConfirmationState) and forwards
 * user actions to the view model, the geo check-in controller and the navigator.
 */
class ReserveConfirmationFragment : ToolbarFragment(), HasAndroidInjector, DetailsListener {
    /**
     * Returned by androidInjector, so fragments placed in childFragmentManager, such as the
     * check-in dialogs, are injected from here.
     */
    @Inject
    internal lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    internal lateinit var marianaSettings: SettingsHolder

    /**
     * Receives every CheckInState this screen submits: Init on each resume, Idle or Done from
     * updateButtonsFromState, and CheckInUser when AttemptCheckIn is rendered.
     */
    @Inject
    internal lateinit var stateMachine: ReserveConfirmationViewModel

    @Inject
    internal lateinit var navigator: Navigator

    @Inject
    internal lateinit var componentFactory: ComponentFactory

    @Inject
    internal lateinit var mixpanelAPIWrapper: MixpanelTracker

    /**
     * The three senders below are passed unchanged to GeoCheckInController, which reports check-in
     * progress and loading changes through them.
     */
    @Inject
    internal lateinit var activityEventSender: ResultCallback<Any>

    @Inject
    internal lateinit var geoCheckInEventSender: ResultCallback<app.activityevents.CheckInStatus>

    @Inject
    internal lateinit var loadingEventSender: ResultCallback<app.activityevents.ToggleMode>

    @Inject
    internal lateinit var userSettings: UserSettings

    @Inject
    internal lateinit var roomDatabase: AppDatabase

    /**
     * Value reported by showsBackButton.
     */
    private var handlesBackPress = false

    /**
     * Set in onCreateView and cleared in onDestroyView; reading requiredBinding outside that span
     * throws NullPointerException.
     */
    private var binding: ReserveConfirmationBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val requiredBinding: ReserveConfirmationBinding
        get() = binding!!

    init {
        XplorLogger.info()
    }

    /**
     * Read on first access, after newInstance has stored the argument. From API 33 the typed
     * getParcelable is used, and on older levels the untyped result is cast with as?. A missing
     * key or a different type ends in the !! and throws, and requireArguments throws if no
     * arguments were set at all.
     */
    val reservation: Reservation by lazy {
        val arguments = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getParcelable("reservationKey", Reservation::class.java)
        } else {
            arguments.getParcelable<Parcelable>("reservationKey") as? Reservation
        }
        parcelable!!
    }
    /**
     * False when the key is absent, so a fragment created without it behaves as a normal
     * reservation.
     */
    private val quickReservation by lazy { requireArguments().getBoolean("quick-reservation") }
    /**
     * Built on first use in onViewCreated, so componentFactory is read only after injection has
     * filled it.
     */
    private val adapter by lazy { ComponentAdapter(componentFactory) }

    /**
     * These four fields are cached from the last LocationRequestPermission event and stay null
     * until one arrives. The location permission callback needs them to start geo check-in after
     * the system dialog returns.
     */
    private var reservationId: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var geoCheckInDistance: Long? = null
    /**
     * Empty until ReservationLoaded sets it, so a check-in click made earlier passes an empty
     * string.
     */
    private var studioPhoneNumber: String = ""

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the fragment is created. A denial schedules nothing.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(
            contract = ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                scheduleNotification()
            }
        }

    private val locationPermissionLauncher =
        registerForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            XplorLogger.trace()
            // Each entry in the result map is handled separately. When several location
            // permissions are granted, analytics is tracked and performGeoCheckIn is called for
            // the first one only.
            var grantHandled = false
            // Each entry is handled separately. For example, fine and coarse location both granted
            // give one LOCATION_GRANTED event and one geo check-in start, and the second grant is
            // only logged. One granted and one denied entry track both LOCATION_GRANTED and
            // LOCATION_DENIED.
            results.forEach {
                XplorLogger.debug { "permission: ${it.key} with value ${it.value}" }
                if (it.value) {
                    XplorLogger.debug { "permission ${it.key} was granted!" }
                    if (grantHandled) return@forEach
                    grantHandled = true
                    mixpanelAPIWrapper.track(AnalyticsEvent.LOCATION_GRANTED)
                    // With no cached reservation id, the grant is tracked but no geo check-in is
                    // started.
                    reservationId?.let { id ->
                        XplorLogger.debug { "reservationId=$id, latitude=$latitude, longitude=$longitude, geoCheckInDistance=$geoCheckInDistance" }
                        // The studio phone number is passed only when the class is within the geo
                        // check-in window and booked for this user; otherwise null is passed.
                        val theStudioPhoneNumber =
                            if (reservation.scheduledClass.isWithinGeoCheckIn(DateTime.now(), reservation.reservationType)) {
                                if (reservation.isBookedForMe) {
                                    studioPhoneNumber
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        GeoCheckInController.startGeoCheckIn(
                            requireContext(),
                            reservationId = id,
                            studioLatitude = latitude,
                            studioLongitude = longitude,
                            geoCheckInDistance = geoCheckInDistance,
                            geoCheckInEventSender = geoCheckInEventSender,
                            loadingEventSender = loadingEventSender,
                            studioPhoneNumber = theStudioPhoneNumber
                        )
                    }
                } else {
                    mixpanelAPIWrapper.track(AnalyticsEvent.LOCATION_DENIED)
                }
            }
        }

    /**
     * Each assignment launches its own coroutine in lifecycleScope that waits until the fragment
     * is at least resumed. A state set while the fragment is paused is therefore rendered only
     * after the next resume. Until the first assignment the value is Dismissed, which falls into
     * the else branch.
     */
    var state: ReserveConfirmationState by Delegates.observable<ReserveConfirmationState>(
        ReserveConfirmationState.Dismissed
    ) { _, _, newState ->
        XplorLogger.debug { "state=$newState" }
        lifecycleScope.launchWhenResumed {
            XplorLogger.debug { "lifecycleScope.launchWhenResumed" }
            // Most branches hide the loading view before showing their own result; Refreshed is
            // the only branch here that shows it.
            when (newState) {
                is ReserveConfirmationState.Cancelled -> {
                    XplorLogger.debug { "ReserveConfirmationState.HideLoading" }
                    hideLoading()
                }
                is ReserveConfirmationState.Refreshed -> {
                    XplorLogger.debug { "ReserveConfirmationState.Loading" }
                    showLoading()
                }
                is ReserveConfirmationState.Completed -> {
                    XplorLogger.debug { "ReserveConfirmationState.Idle" }
                    hideLoading()
                }
                is ReserveConfirmationState.Error -> {
                    XplorLogger.debug { "ReserveConfirmationState.Error" }
                    hideLoading()
                    showMessage(newState.message)
                }
                is ReserveConfirmationState.Message -> {
                    XplorLogger.debug { "ReserveConfirmationState.Message" }
                    hideLoading()
                    showMessage(newState.message)
                }
                is ReserveConfirmationState.ShowFirstTimeCheckIn -> {
                    XplorLogger.debug { "ReserveConfirmationState.ShowFirstTimeCheckIn" }
                    hideLoading()
                    onDialogTypeChanged(CheckInDialog.FirstTimeCheckIn(newState.dialogMessage))
                }
                is ReserveConfirmationState.ShowUnsignedWaiverPrompt -> {
                    XplorLogger.debug { "ReserveConfirmationState.ShowUnsignedWaiverPrompt" }
                    hideLoading()
                    onDialogTypeChanged(CheckInDialog.UnsignedWaiverCheckIn(newState.dialogMessage))
                }
                is ReserveConfirmationState.ScheduleNotification -> {
                    XplorLogger.debug { "ReserveConfirmationState.ScheduleNotification" }
                    // From API 33, posting notifications needs a runtime permission, so scheduling
                    // waits for the launcher callback. On older levels it runs directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        notificationPermissionLauncher.launch(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    } else {
                        scheduleNotification()
                    }
                }
                is ReserveConfirmationState.ComponentsUpdated -> {
                    XplorLogger.debug { "ReserveConfirmationState.ComponentsUpdated" }
                    // Hands the new component list to the adapter; it is shown only once
                    // onViewCreated has attached the adapter to the recycler.
                    adapter.submitList(newState.components)
                }
                is ReserveConfirmationState.ReservationLoaded -> {
                    XplorLogger.debug { "ReserveConfirmationState.ReservationLoaded" }
                    // Stored before the buttons are updated so later check-in clicks and
                    // permission callbacks can send this number.
                    studioPhoneNumber = newState.studioPhoneNumber
                    XplorLogger.debug { "theStudioPhoneNumber=${studioPhoneNumber}" }
                    updateButtonVisibility()
                    showPrimaryIcon(newState)
                }
                is ReserveConfirmationState.ShareClassState -> {
                    XplorLogger.debug { "ReserveConfirmationState.ShareClassState" }
                    // With a null shareScheduleClass, no click listener is attached to the share
                    // icon.
                    newState.shareScheduleClass?.let { shareScheduledClass ->
                        showShareIcon(shareScheduledClass, newState.spot)
                    }
                }
                is ReserveConfirmationState.Cleared -> {
                    XplorLogger.debug { "ReserveConfirmationState.BookAnotherClass" }
                    // Cleared takes the same path as the book-another button.
                    updateButtonsFromState()
                }
                is ReserveConfirmationState.LaunchGeoCheckIn -> {
                    XplorLogger.debug { "ReserveConfirmationState.LaunchGeoCheckIn" }

                    // Only LocationRequestPermission updates the cached fields, and every event is
                    // then passed to the controller together with the location launcher so it can
                    // ask for permission.
                    newState.geoCheckInEvent.let { geoCheckInEvent ->
                        if (geoCheckInEvent is CheckInStatus.LocationRequestPermission) {
                            XplorLogger.debug { "ReserveConfirmationState.LaunchGeoCheckIn.geoCheckInEvent -> LocationRequestPermission(reservationId=${geoCheckInEvent.reservationId})" }
                            XplorLogger.debug { "state.geoCheckInEvent=$geoCheckInEvent" }
                            reservationId = geoCheckInEvent.reservationId
                            latitude = geoCheckInEvent.studioLatitude
                            longitude = geoCheckInEvent.studioLongitude
                            geoCheckInDistance = geoCheckInEvent.geoCheckInDistance
                        }
                        GeoCheckInController.handleGeoCheckInEvent(locationPermissionLauncher, childFragmentManager, geoCheckInEvent, navigator)
                    }
                }
                is ReserveConfirmationState.AttemptCheckIn -> {
                    XplorLogger.debug { "ReserveConfirmationState.AttemptCheckIn" }
                    // Rendering AttemptCheckIn sends the actual check-in request back to the view
                    // model.
                    stateMachine.submit(CheckInState.CheckInUser(newState.reservationId, newState.scheduledClass))
                }
                is ReserveConfirmationState.CheckedIn -> {
                    XplorLogger.debug { "ReserveConfirmationState.CheckedIn" }
                    // Opens the checked-in screen for the reservation carried by the state.
                    navigator.openScreen(ReserveConfirmationCheckedInFragment.newInstance(newState.reservation))
                }

                else -> {
                    XplorLogger.warn { "unexpected state: $newState" }
                }
            }
        }
    }

    /**
     * Only assigns state; the observer on state does all rendering.
     */
    override fun accept(reserveEvent2: ReserveConfirmationState) {
        state = reserveEvent2
    }

    override fun onResume() {
        XplorLogger.trace()
        super.onResume()
        XplorLogger.debug { "stateMachine.submit(ReserveConfirmationAction.Init)" }
        // Runs on every resume, so coming back to this screen submits Init again and tracks
        // BOOKING_SUCCESS again. Init carries whether the user has already taken a first class.
        stateMachine.submit(CheckInState.Init(userSettings.isFirstClassTaken))
        mixpanelAPIWrapper.track(AnalyticsEvent.BOOKING_SUCCESS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        XplorLogger.trace()
        super.onViewCreated(view, savedInstanceState)
        // Header icons get their images here, but they only become clickable once
        // ReservationLoaded and ShareClassState attach listeners.
        requiredBinding.includeHeader.primaryIcon.setImageResource(R.drawable.ic_button_close_icon)
        requiredBinding.includeHeader.secondaryIcon.setImageResource(R.drawable.ic_mine_icon)
        requiredBinding.recyclerComponents.adapter = adapter

        requiredBinding.buttonBookAnother.setOnClickListener { onBookAnotherClick(it) }
        requiredBinding.buttonCheckIn.setOnClickListener { onCheckInClick(it) }

        // The root view must be focusable and hold focus for the key listener below to receive the
        // back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { v, keyCode, event -> onKeyPressed(v, keyCode, event) }
    }

    override fun showsBackButton() = handlesBackPress

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        XplorLogger.trace()
        // Inflated without attaching to the container; the fragment system adds the returned root
        // itself.
        binding = ReserveConfirmationBinding.inflate(inflater, container, false)
        return requiredBinding.root
    }

    override fun onDestroyView() {
        XplorLogger.trace()
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance stays alive.
        binding = null
    }

    //region helper methods

    private fun hideLoading() {
        XplorLogger.trace()
        requiredBinding.loadingView.visibility = View.GONE
    }

    private fun showLoading() {
        XplorLogger.trace()
        requiredBinding.loadingView.visibility = View.VISIBLE
    }

    private fun showMessage(message: String) {
        XplorLogger.trace { "message=$message" }
        requiredBinding.layoutReservationConfirmation.showSnackbar(message)
    }

    /**
     * Exactly one of the two buttons ends up visible. Check-in replaces book-another only when the
     * class is within the geo check-in window at this moment and the reservation is booked for
     * this user; every other case shows book-another.
     */
    private fun updateButtonVisibility() {
        XplorLogger.trace()
        val now = DateTime.now()
        if (reservation.scheduledClass.isWithinGeoCheckIn(
                now,
                reservation.reservationType
            ) && reservation.isBookedForMe
        ) {
            requiredBinding.buttonBookAnother.visibility = View.GONE
            requiredBinding.buttonCheckIn.visibility = View.VISIBLE
        } else {
            requiredBinding.buttonBookAnother.visibility = View.VISIBLE
            requiredBinding.buttonCheckIn.visibility = View.GONE
        }
    }

    /**
     * INVISIBLE hides the list and both buttons but keeps their layout space. Quick reservations
     * then submit Done and normal ones submit Idle, and the view model answers with the next
     * state.
     */
    private fun updateButtonsFromState() {
        XplorLogger.trace()
        requiredBinding.recyclerComponents.visibility = View.INVISIBLE
        requiredBinding.buttonBookAnother.visibility = View.INVISIBLE
        requiredBinding.buttonCheckIn.visibility = View.INVISIBLE

        if (quickReservation) {
            XplorLogger.debug { "got QUICK_RESERVATION" }
            stateMachine.submit(CheckInState.Done)
        } else {
            XplorLogger.debug { "got normal reservation" }
            stateMachine.submit(CheckInState.Idle)
        }
    }

    /**
     * The calendar icon becomes visible and clickable only after a reservation has loaded, since
     * the click needs the loaded reservation from that state.
     */
    private fun showPrimaryIcon(state: ReserveConfirmationState.ReservationLoaded) {
        XplorLogger.trace()
        requiredBinding.includeHeader.primaryIcon.visibility = View.VISIBLE
        requiredBinding.includeHeader.primaryIcon.setOnClickListener { onPrimaryIconClick(state, it) }
    }

    /**
     * Visible only after ShareClassState brings a class to share; the spot may be null and is
     * passed on as is.
     */
    private fun showShareIcon(shareScheduledClass: ShareScheduledClass, spot: Spot?) {
        XplorLogger.trace()
        requiredBinding.includeHeader.secondaryIcon.visibility = View.VISIBLE
        requiredBinding.includeHeader.secondaryIcon.setOnClickListener { onShareClick(shareScheduledClass, spot, it) }
    }

    private fun scheduleNotification() {
        XplorLogger.trace()
        // A null result means no notification is scheduled, nothing is saved to the database and
        // no analytics event is sent.
        val classNotificationInfo =
            createClassNotificationInfo(this.resources, reservation)
        if (classNotificationInfo != null) {
            XplorLogger.debug { "set the alarm for future notification" }
            NotificationScheduler.scheduleClassNotification(
                requireContext(),
                roomDatabase,
                classNotificationInfo
            )
            val mpEventProperties = JSONObject()
            // The analytics event carries the class location as its only extra property.
            mpEventProperties.put("class_location", classNotificationInfo.location)
            mixpanelAPIWrapper.track(AnalyticsEvent.PUSH_NOTIFICATION_CREATE, mpEventProperties)
        } else {
            XplorLogger.warn { "null ClassNotificationInfo -- NOT SCHEDULING NOTIFICATION AND NOT SAVING IN ROOM DATABASE" }
        }
    }

    private fun onDialogTypeChanged(dialogType: CheckInDialog) {
        XplorLogger.trace()
        // A fixed tag per dialog type lets the lookup below find one that is already shown.
        val dialogTag = when (dialogType) {
            is CheckInDialog.FirstTimeCheckIn -> "FirstTimeCheckinDialogFragment"
            is CheckInDialog.UnsignedWaiverCheckIn -> "UnsignedWaivers"
        }
        // When a dialog with this tag already exists, for example after the same state is rendered
        // twice, nothing new is shown.
        if (childFragmentManager.findFragmentByTag(dialogTag) == null) {
            val displayFragment: DialogFragment = when (dialogType) {
                is CheckInDialog.FirstTimeCheckIn -> {
                    XplorLogger.debug { "ReservationConfirmationFragment - DialogType.FirstTimeCheckIn" }
                    FirstTimeCheckinDialog().putArgs("dialog_message_args" to dialogType.dialogMessage) as DialogFragment
                }
                is CheckInDialog.UnsignedWaiverCheckIn -> {
                    XplorLogger.debug { "ReservationConfirmationFragment - DialogType.UnsignedWaiverCheckIn" }
                    FirstTimeCheckinDialog().putArgs("dialog_message_args" to dialogType.dialogMessage) as DialogFragment
                }
            }
            displayFragment.show(childFragmentManager, dialogTag)
        }
    }

    //endregion

    companion object {

        fun newInstance(reservation: Reservation, quickReservation: Boolean = false): ReserveConfirmationFragment {
            XplorLogger.trace()
            // The keys must match the ones read by the reservation and quickReservation
            // properties.
            return ReserveConfirmationFragment().putArgs(
                "reservationKey" to reservation,
                "quick-reservation" to quickReservation
            ) as ReserveConfirmationFragment
        }

        /** The same as [newInstance], under the name the class rows open it by. */
        fun confirmReservation(reservation: Reservation, quickReservation: Boolean = false) =
            newInstance(reservation, quickReservation)
    }

    /**
     * Supplies childFragmentInjector for HasAndroidInjector, so child fragments are injected from
     * it.
     */
    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    //region listeners

    private fun onBookAnotherClick(view: View) {
        XplorLogger.debug { "CLICK: buttonBookAnother - stateMachine.submit(ReserveConfirmationAction.BookAnother), quickReservation=$quickReservation" }
        // Hides the buttons and lets the view model choose the next step, the same path a Cleared
        // state takes.
        updateButtonsFromState()
    }

    private fun onCheckInClick(view: View) {
        XplorLogger.debug { "CLICK: buttonCheckin" }
        // The controller receives every sender and the studio phone number, so check-in progress
        // comes back through the same senders that geo check-in uses.
        GeoCheckInController.performCheckInButtonClick(
            requiredBinding.buttonCheckIn.context,
            reservation.id,
            reservation.scheduledClass,
            userSettings,
            geoCheckInEventSender,
            loadingEventSender,
            activityEventSender,
            mixpanelAPIWrapper,
            studioPhoneNumber
        )
    }

    private fun onKeyPressed(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        // if the keyCode refers to the 'Back press button'
        XplorLogger.debug { "PRESS: keyCode=$keyCode" }
        // The back key finishes the current screen with RESULT_OK and consumes the event; any
        // other key is left to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            XplorLogger.debug { "navigator.finishCurrent(result = Activity.RESULT_OK)" }
            navigator.finishCurrent(Activity.RESULT_OK)
            true
        } else {
            false
        }
    }

    private fun onPrimaryIconClick(state: ReserveConfirmationState.ReservationLoaded, view: View) {
        XplorLogger.debug { "CLICK: primaryToolbarIcon with reservation -> ${state.reservation}" }
        try {
            // If no app can handle the calendar intent, the same snackbar is shown whether
            // resolveActivity finds nothing or startActivity throws ActivityNotFoundException.
            val calIntent = state.reservation.createInsertEventIntent()
            if (calIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(calIntent)
            } else {
                val snackbar = Snackbar.make(
                    requiredBinding.layoutReservationConfirmation, requireContext().resources.getString(
                        R.string.unable_to_complete_due_to_calendar_error
                    ),
                    Snackbar.LENGTH_LONG
                )
                snackbar.showLimitedLines()
            }
        } catch (e: ActivityNotFoundException) {
            // No calendar app supports this.
            XplorLogger.error { "ex=$e" }

            val snackbar = Snackbar.make(
                requiredBinding.layoutReservationConfirmation, requireContext().resources.getString(
                    R.string.unable_to_complete_due_to_calendar_error
                ),
                Snackbar.LENGTH_LONG
            )

            snackbar.showLimitedLines()
        }
    }

    private fun onShareClick(shareScheduledClass: ShareScheduledClass, spot: Spot?, view: View) {
        XplorLogger.debug { "CLICK: secondaryToolbarIcon" }

        // The share text is built from resources, the class and the optional spot, then sent as a
        // plain-text share intent.
        val text = ShareIntents.buildShareText(resources, shareScheduledClass, spot)

        val sendIntent = ShareIntents.createShareIntent(text, ClipboardMimeType.TEXT_PLAIN)
        startActivity(sendIntent)
    }

    //endregion
}

/**
 * The toolbar icons under the names this screen uses: calendar and share.
 */
private val LayoutReserveToolbarBinding.primaryIcon get() = primaryToolbarIcon
private val LayoutReserveToolbarBinding.secondaryIcon get() = secondaryToolbarIcon
