/*
 * Shows the home screen as a RecyclerView list of components with swipe-to-refresh, and reacts to
 * HomeState values that the presenter pushes in through onEvent. Each assignment to state runs the
 * observable delegate, which starts a coroutine that waits until the fragment is started and then
 * handles that one state. Handling a state can mean toggling the loading indicator, filling or
 * extending the component list, opening a tag-guarded dialog, navigating, running the location or
 * notification permission flow, or scheduling a booking-window alarm. The fragment reports back
 * through homeStateMachine.onHomeAction and onHomeStateChanged. The lifecycle order matters:
 * onCreate subscribes to advertisement clicks, onCreateView inflates the binding, onViewCreated
 * attaches the adapter, and every onStart sends a Refresh.
 */
package com.caldano.gritty.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.activityevents.CheckInStatus
import app.activityevents.DeviceMetrics
import app.activityevents.GeoCheckInController
import app.activityevents.PaymentSession
import app.activityevents.ReceiptPage
import app.activityevents.ResultCallback
import app.activityevents.ToggleMode
import app.activityevents.ViewUtils
import app.analytics.MixpanelTracker
import app.analytics.putArgs
import app.analytics.AnalyticsEvent
import ui.viewholders.ComponentFactory
import app.featureflags.FeatureFlagStore
import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import app.locationselect.BirthdayDialog
import app.locationselect.CheckInDialog
import app.locationselect.FirstTimeCheckinDialog
import app.locationselect.WidgetNotificationDialog
import app.locationselect.YirDialogFragment
import app.logging.AppLogger
import app.review.CustomerSurveyFragment
import app.tracking.TrackingInformationDialog
import app.ui.binding.RecyclerRefreshBinding
import app.validation.FieldError
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.SettingsStore
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Advertisement
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.ui.components.AdvertisingComponent
import com.caldano.gritty.ui.components.AdvertisingListComponent
import com.caldano.gritty.ui.navigation.FifthTabActivity
import com.caldano.gritty.ui.navigation.Navigator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reminders.NotificationScheduler
import torberix.SmsOptInFragment
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

class HomeFragment : Fragment(), HasAndroidInjector, HomeListener {

    init {
        // Runs at construction, before injection or any lifecycle callback, so it only logs.
        AppLogger.trace()
    }

    /**
     * Returned from androidInjector(), so child fragments such as the dialogs shown here get their
     * dependencies from this injector.
     */
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: Navigator

    /**
     * Receives user actions through onHomeAction and state acknowledgements through
     * onHomeStateChanged; its HomeState replies come back through onEvent.
     */
    @Inject
    lateinit var homeStateMachine: HomePresenter

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var marianaSettings: SettingsHolder

    /**
     * Its session() flow is collected in onCreate and emits each advertisement the user clicks.
     */
    @Inject
    lateinit var advertisementClickEventReceiver: PaymentSession<Advertisement>

    /**
     * Used only by being passed to GeoCheckInController.startGeoCheckIn.
     */
    @Inject
    lateinit var loadingEventSender: ResultCallback<ToggleMode>

    @Inject
    lateinit var themePersistence: ThemeSettings

    @Inject
    lateinit var repository: TenantConfigRepository

    /**
     * Sends SHOW_CURRENT when the Ignore state arrives and SHOW_NEXT each time a snackbar is
     * dismissed, so snackbar timing decides when the next queued item is requested.
     */
    @Inject
    lateinit var queueEventSender: ResultCallback<ReceiptPage>

    @Inject
    lateinit var mixpanelAPIWrapper: MixpanelTracker

    /**
     * Only isSignedIn is read, and it decides whether ShowFifthTab opens FifthTabActivity or a web
     * session.
     */
    @Inject
    lateinit var fifthTabPersistence: SettingsStore

    @Inject
    lateinit var roomDatabase: AppDatabase

    @Inject
    lateinit var featureFlagManager: FeatureFlagStore

    /**
     * Passed to startGeoCheckIn so the geo check-in flow can report its events.
     */
    @Inject
    lateinit var geoCheckInEventSender: ResultCallback<CheckInStatus>

    /**
     * Non-null only between onCreateView and onDestroyView. The state handlers reach it with !!,
     * so any handler that touches the UI throws if it runs while no view exists.
     */
    private var binding: RecyclerRefreshBinding? = null
    /**
     * Built on first access, which may be onViewCreated, a state handler or an ad click. That
     * access must come after injection because the adapter needs componentFactory. The same
     * instance outlives view recreation and is reattached in onViewCreated.
     */
    private val componentsAdapter: ComponentAdapter by lazy {
        createComponentsAdapter()
    }
    /**
     * One DeviceMetrics is shared by every AdvertisingComponent. It calls requireContext on first
     * use, so the first access must happen while the fragment is attached.
     */
    private val advertisingViewFactory: DeviceMetrics by lazy {
        createAdvertisingViewFactory()
    }
    /**
     * These four fields hold the geo check-in target taken from a LocationRequestPermission event.
     * The permission callback only receives a grant map, so onPermissionsResult reads the target
     * back from here. The fields are never reset, so a later grant reuses the last stored target.
     */
    private var reservationId: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var geoCheckInDistance: Long? = null

    /**
     * Registration happens in a property initializer, which runs during construction and therefore
     * before onCreate, as the Activity Result API requires.
     */
    private val multiplePermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            onPermissionsResult(permissions)
        }
    /**
     * Holds the scheduling step that should run once notification permission is granted. It is set
     * only in the denied-without-rationale branch and is never cleared, so any later grant runs
     * the most recently captured closure.
     */
    private var notificationPermissionCallback: (() -> Unit)? = null
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onNotificationPermissionResult(isGranted)
        }

    /**
     * This is the presenter's entry point into the fragment; it only assigns state and leaves all
     * handling to the delegate below.
     */
    override fun onEvent(event: HomeState) {
        state = event
    }

    /**
     * Delegates.observable fires after every assignment, including one with an equal value. Each
     * assignment launches its own coroutine, and launchWhenStarted holds it until the fragment is
     * at least STARTED. The handler uses the currentState captured when it was assigned, not
     * whatever state is current when it finally runs.
     */
    var state: HomeState by Delegates.observable(HomeState.Init) { _, _, currentState ->
        AppLogger.debug()

        lifecycleScope.launchWhenStarted {
            when (currentState) {
                is HomeState.Init -> AppLogger.info { "HomeState.Init" }
                is HomeState.Loading -> {
                    AppLogger.info { "HomeState.Loading" }
                    // Only the progress bar is shown; the swipe-refresh spinner is left as it is.
                    showLoading()
                }
                is HomeState.LoadingDone -> {
                    AppLogger.info { "HomeState.HideLoading" }
                    hideLoadingState()
                }
                is HomeState.Ignore -> {
                    AppLogger.info { "HomeState.Success" }
                    hideLoadingState()
                    // This state hides loading and asks the queue to show its current item instead
                    // of changing the list.
                    queueEventSender.onResult(ReceiptPage.SHOW_CURRENT)
                }
                is HomeState.UpdateComponents -> {
                    AppLogger.info { "HomeState.ComponentsUpdated" }
                    // The UI is left untouched; the call only sends a Dismiss state with the user
                    // id back to the presenter.
                    reportAdvertisementEvent()
                }
                is HomeState.NoAdvertisements -> {
                    AppLogger.info { "HomeState.NoAdvertisement" }
                    hideLoadingState()
                }
                is HomeState.SuccessAdvertisement -> {
                    AppLogger.info { "HomeState.SuccessAdvertisement" }
                    hideLoadingState()
                    // Each advertisement is wrapped and the whole set is appended as a single list
                    // component; an empty list is only logged.
                    var components = createAdvertisingComponents(currentState.advertisementList)
                    displayAdvertising(components)
                }
                is HomeState.GamificationStepDone -> {
                    AppLogger.info { "HomeState.SuccessGamification, size=${currentState.components.size}" }
                    hideLoadingState()
                    // Replaces the displayed components and then acknowledges with a Done state.
                    onComponentsLoaded(currentState.components)
                }
                is HomeState.Invalid -> {
                    AppLogger.info { "HomeState.Invalid" }
                    hideLoadingState()
                    // Only FieldError.Message entries become snackbars; every other error type is
                    // only logged.
                    handleValidationErrors(currentState.validationErrors)
                }
                is HomeState.Error -> {
                    AppLogger.info { "HomeState.Error" }
                    hideLoadingState()
                    // The dismissal of this snackbar will send SHOW_NEXT to the queue.
                    showSnackbar(currentState.message)
                }
                is HomeState.Message -> {
                    AppLogger.info { "HomeState.Message" }
                    hideLoadingState()
                    showSnackbar(currentState.message)
                }
                is HomeState.Reload -> {
                    AppLogger.info { "HomeState.RefreshView" }
                    // Sends the same Dismiss action as pull-to-refresh, without showing any
                    // loading indicator first.
                    homeStateMachine.onHomeAction(HomeAction.Dismiss)
                }
                is HomeState.ShowTrackingDialog -> {
                    AppLogger.info { "HomeState.ShowTrackingDialog" }
                    hideLoadingState()
                    showTrackingInformationDialog()
                }
                is HomeState.ShowSMSOptInDialog -> {
                    AppLogger.info { "HomeState.ShowSMSOptInDialog" }
                    hideLoadingState()
                    showSmsOptInDialog()
                }
                is HomeState.ShowYIRDialog -> {
                    AppLogger.info { "HomeState.ShowYIRDialog" }
                    hideLoadingState()
                    showYirDialog(currentState.redirectUrl)
                }
                is HomeState.ShowBirthdayDialog -> {
                    AppLogger.info { "HomeState.ShowBirthdayDialog" }
                    hideLoadingState()
                    showBirthdayDialog()
                }
                is HomeState.TrackingInformationMessage -> {
                    AppLogger.info { "HomeState.TrackingInformationMessage" }
                    hideLoadingState()
                    showSnackbar(currentState.message)
                }
                is HomeState.ShowFirstTimeCheckIn -> {
                    AppLogger.info { "HomeState.ShowFirstTimeCheckIn" }
                    hideLoadingState()
                    showCheckInDialog(
                        CheckInDialog.FirstTimeCheckIn(
                            currentState.dialogMessage
                        )
                    )
                }
                is HomeState.ShowUnsignedWaiverPrompt -> {
                    AppLogger.info { "HomeState.ShowUnsignedWaiverPrompt" }
                    hideLoadingState()
                    showCheckInDialog(
                        CheckInDialog.UnsignedWaiverCheckIn(
                            currentState.dialogMessage
                        )
                    )
                }
                is HomeState.LaunchGeoCheckIn -> {
                    AppLogger.info { "HomeState.LaunchGeoCheckIn" }
                    // Both branches hand the event to the controller with the same launcher and
                    // fragment manager. Only a permission request first stores its target, because
                    // the result arrives later in onPermissionsResult.
                    when (val geoCheckInEvent = currentState.geoCheckInEvent) {
                        is CheckInStatus.LocationRequestPermission -> {
                            AppLogger.info { "HomeState.LaunchGeoCheckIn.geoCheckInEvent -> LocationRequestPermission(reservationId=${geoCheckInEvent.reservationId})" }
                            AppLogger.info { "currentState.geoCheckInEvent=${currentState.geoCheckInEvent}" }
                            // These fields are set before the controller runs, because the
                            // controller may launch multiplePermissionLauncher and its result
                            // reads them.
                            reservationId = geoCheckInEvent.reservationId
                            latitude = geoCheckInEvent.studioLatitude
                            longitude = geoCheckInEvent.studioLongitude
                            geoCheckInDistance = geoCheckInEvent.geoCheckInDistance
                            GeoCheckInController.handleGeoCheckInEvent(
                                multiplePermissionLauncher,
                                childFragmentManager,
                                currentState.geoCheckInEvent
                            )
                        }

                        else -> {
                            GeoCheckInController.handleGeoCheckInEvent(
                                multiplePermissionLauncher,
                                childFragmentManager,
                                currentState.geoCheckInEvent
                            )
                        }
                    }
                }
                is HomeState.AttemptCheckIn -> {
                    AppLogger.info { "HomeState.AttemptCheckIn" }
                    // The check-in is forwarded to the presenter as an action, and the loading
                    // indicator is not touched here.
                    homeStateMachine.onHomeAction(
                        HomeAction.CheckInUser(
                            currentState.reservationId,
                            currentState.scheduledClass
                        )
                    )
                }
                is HomeState.LoadingAdvertisement -> {
                    // These two loading states are only logged, so any spinner that is already
                    // showing stays visible.
                    AppLogger.info { "HomeState.LoadingAdvertisement" }
                }
                is HomeState.LoadingGamification -> {
                    AppLogger.info { "HomeState.LoadingGamification" }
                }
                is HomeState.WidgetNotificationPopup -> {
                    AppLogger.info { "HomeState.WidgetNotificationPopup" }
                    hideLoadingState()
                    showWidgetNotificationPopUp()
                }
                is HomeState.ShowCSATDialog -> {
                    AppLogger.info { "HomeState.ShowCSATDialog" }
                    hideLoadingState()
                    showCustomerSurvey(currentState.reservation)
                }
                is HomeState.ShowFifthTab -> {
                    AppLogger.info { "HomeState.ShowFifthTab" }
                    // A signed-in user is sent to FifthTabActivity with the URL stored under
                    // "GAMIFICATION_URL_KEY", and clearTask is true. Anyone else gets the same URL
                    // opened through launchSession.
                    if (fifthTabPersistence.isSignedIn) {
                        val bundle = Bundle()
                        bundle.putString("GAMIFICATION_URL_KEY", currentState.redirectUrl)
                        navigator.navigateTo(
                            FifthTabActivity::class.java,
                            bundle = bundle,
                            clearTask = true
                        )
                    } else {
                        navigator.launchSession(
                            currentState.redirectUrl,
                            requireContext(),
                            themePersistence
                        )
                    }
                }

                is HomeState.LaunchGamificationWebView -> {
                    AppLogger.info { "HomeState.LaunchGamificationWebView" }
                    navigator.launchSession(
                        currentState.redirectUrl,
                        requireContext(),
                        themePersistence
                    )
                }
                is HomeState.RequestBookingWindowPermission -> {
                    AppLogger.info { "HomeState.RequestBookingWindowPermission" }
                    // POST_NOTIFICATIONS became a runtime permission in API 33 (TIRAMISU); on
                    // older releases scheduling proceeds without any check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val permissionResult = ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                        // checkSelfPermission returns either PERMISSION_DENIED or
                        // PERMISSION_GRANTED, so these two branches cover its results.
                        when (permissionResult) {
                            PackageManager.PERMISSION_DENIED -> {
                                AppLogger.debug { "Booking Window Notification Permission Denied" }
                                // A request is made only when the system reports that no rationale
                                // should be shown; if a rationale is indicated, this branch
                                // neither requests permission nor schedules.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                        requireActivity(),
                                        Manifest.permission.POST_NOTIFICATIONS
                                    )
                                ) {
                                    // The closure captures this state's time and location, so a
                                    // grant schedules the notification for the state that asked
                                    // for it.
                                    notificationPermissionCallback = {
                                        AppLogger.info { "shouldShowBookingWindowNotification=${featureFlagManager.getShouldShowBookingWindowNotification()}" }
                                        scheduleBookingWindowNotification(
                                            currentState.upcomingBookingNotificationDateTime,
                                            currentState.homeLocation
                                        )
                                    }
                                    // The result goes to onNotificationPermissionResult, which
                                    // also requires the feature flag; the already-granted branch
                                    // below schedules without checking the flag.
                                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                }
                            }
                            PackageManager.PERMISSION_GRANTED -> {
                                AppLogger.debug { "Booking Window Notification Permission Granted" }
                                scheduleBookingWindowNotification(
                                    currentState.upcomingBookingNotificationDateTime,
                                    currentState.homeLocation
                                )
                            }
                        }
                    } else {
                        scheduleBookingWindowNotification(
                            currentState.upcomingBookingNotificationDateTime,
                            currentState.homeLocation
                        )
                    }
                }
                else -> {
                    AppLogger.warn { "unexpected HomeState $currentState" }
                }
            }
        }
    }

    /**
     * Builds one AdvertisingComponent per advertisement, in list order, all sharing
     * advertisingViewFactory. An empty input gives an empty list, which displayAdvertising then
     * only logs.
     */
    private fun createAdvertisingComponents(advertisementList: List<Advertisement>): List<AdvertisingComponent> {
        AppLogger.debug()
        val components = mutableListOf<AdvertisingComponent>()
        for (component in advertisementList) {
            components.add(AdvertisingComponent(component, advertisingViewFactory))
        }
        return components
    }

    private fun createComponentsAdapter() = ComponentAdapter(componentFactory)

    private fun createAdvertisingViewFactory(): DeviceMetrics {
        return DeviceMetrics(requireContext())
    }

    /**
     * The tag depends on the dialog type, but both types build a FirstTimeCheckinDialog with the
     * message under "dialog_message_args". The tag lookup prevents a second dialog of the same
     * kind while one is registered in childFragmentManager.
     */
    private fun showCheckInDialog(dialogType: CheckInDialog) {
        AppLogger.debug()
        val tag = if (dialogType is CheckInDialog.FirstTimeCheckIn) {
            "FirstTimeCheckinDialogFragment"
        } else {
            "UnsignedWaivers"
        }
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            val dialogFragment: DialogFragment
            if (dialogType is CheckInDialog.FirstTimeCheckIn) {
                AppLogger.info { "HomeFragment - DialogType.FirstTimeCheckIn" }
                dialogFragment =
                    FirstTimeCheckinDialog().putArgs("dialog_message_args" to dialogType.dialogMessage)
            } else {
                AppLogger.info { "HomeFragment - DialogType.UnsignedWaiverCheckIn" }
                // The cast holds for UnsignedWaiverCheckIn, the only other type that the state
                // handler passes to this method.
                dialogFragment = FirstTimeCheckinDialog().putArgs(
                    "dialog_message_args" to (dialogType as CheckInDialog.UnsignedWaiverCheckIn).dialogMessage
                )
            }
            dialogFragment.show(
                childFragmentManager,
                tag
            )
        }
    }

    /**
     * Stores and displays the components first, then reports Done to the presenter with the user
     * id converted to a string.
     */
    private fun onComponentsLoaded(components: List<Component>) {
        AppLogger.debug()
        setComponents(components)
        homeStateMachine.onHomeStateChanged(
            HomeState.Done,
            marianaSettings.userSettings.userId.toString()
        )
    }

    /**
     * The reservation goes through the constructor; the tag check keeps a single survey on screen.
     */
    private fun showCustomerSurvey(reservation: Reservation) {
        AppLogger.debug()
        if (childFragmentManager.findFragmentByTag("CustomerSurveyFragment") == null) {
            CustomerSurveyFragment(reservation).show(
                childFragmentManager,
                "CustomerSurveyFragment"
            )
        }
    }

    /**
     * Despite the name, this only sends a Dismiss state with the user id to the presenter; no
     * analytics call is made here.
     */
    private fun reportAdvertisementEvent() {
        AppLogger.debug()
        homeStateMachine.onHomeStateChanged(
            HomeState.Dismiss,
            marianaSettings.userSettings.userId.toString()
        )
    }

    /**
     * The tag check means repeated ShowSMSOptInDialog states show at most one dialog while it is
     * registered.
     */
    private fun showSmsOptInDialog() {
        AppLogger.debug()
        if (childFragmentManager.findFragmentByTag("SMSOptInDialogFragment") == null) {
            SmsOptInFragment().show(childFragmentManager, "SMSOptInDialogFragment")
        }
    }

    /**
     * Same tag guard as the other dialogs, keyed on "TrackingInformationDialogFragment".
     */
    private fun showTrackingInformationDialog() {
        AppLogger.debug()
        if (childFragmentManager.findFragmentByTag("TrackingInformationDialogFragment") == null) {
            TrackingInformationDialog().show(
                childFragmentManager,
                "TrackingInformationDialogFragment"
            )
        }
    }

    /**
     * Same tag guard, keyed on "WidgetNotificationPopUpDialogFragment".
     */
    private fun showWidgetNotificationPopUp() {
        AppLogger.debug()
        if (childFragmentManager.findFragmentByTag("WidgetNotificationPopUpDialogFragment") == null) {
            WidgetNotificationDialog().show(
                childFragmentManager,
                "WidgetNotificationPopUpDialogFragment"
            )
        }
    }

    /**
     * The redirect URL reaches the dialog only through the "ArgsInternalAdUrl" argument.
     */
    private fun showYirDialog(redirectUrl: String) {
        AppLogger.debug()
        if (childFragmentManager.findFragmentByTag("YIRDialogFragment") == null) {
            val yirDialogFragment = YirDialogFragment()
            val args = Bundle()
            args.putString("ArgsInternalAdUrl", redirectUrl)
            yirDialogFragment.arguments = args
            yirDialogFragment.show(childFragmentManager, "YIRDialogFragment")
        }
    }

    /**
     * Clears both indicators: the progress bar shown by showLoading and the spinner started by a
     * swipe. Nearly every terminal state calls this.
     */
    private fun hideLoadingState() {
        AppLogger.debug()
        binding!!.progressBar.visibility = GONE
        binding!!.swipeRefresh.isRefreshing = false
    }

    /**
     * After a swipe, the spinner stays visible until a later state calls hideLoadingState.
     */
    private fun onRefresh() {
        AppLogger.info { "CLICK: layoutSwipeRefreshHome" }
        homeStateMachine.onHomeAction(HomeAction.Dismiss)
    }

    /**
     * Each Message error becomes its own snackbar, so two messages give two snackbars and two
     * SHOW_NEXT sends; an empty set does nothing.
     */
    private fun handleValidationErrors(validationErrors: Set<FieldError>) {
        AppLogger.debug()
        for (error in validationErrors) {
            when (error) {
                is FieldError.Message -> showSnackbar(error.message)
                else -> AppLogger.warn { "unexpected ValidationError $error" }
            }
        }
    }

    /**
     * Unlike the other dialog helpers this one is public. The dialog gets an empty arguments
     * bundle and the same tag guard.
     */
    fun showBirthdayDialog() {
        AppLogger.debug()
        if (childFragmentManager.findFragmentByTag("BirthdayDialogFragment") == null) {
            val birthdayDialog = BirthdayDialog()
            birthdayDialog.arguments = Bundle()
            birthdayDialog.show(childFragmentManager, "BirthdayDialogFragment")
        }
    }

    /**
     * Each entry in the map is handled on its own. With two granted location permissions,
     * LOCATION_GRANTED is logged and geo check-in is started only for the first one.
     * If reservationId is still null, the grant is logged but no check-in is attempted.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        AppLogger.debug()
        // Ensures only the first granted entry logs LOCATION_GRANTED and starts geo check-in.
        var grantHandled = false
        for (permission in permissions.entries) {
            AppLogger.info { "permission: " + permission.key + " with value " + permission.value }
            if (permission.value) {
                AppLogger.info { "permission " + permission.key + " was granted!" }
                if (grantHandled) continue
                grantHandled = true
                mixpanelAPIWrapper.logEvent(AnalyticsEvent.LOCATION_GRANTED)
                // Uses the target cached from the last LocationRequestPermission event; latitude,
                // longitude and distance may still be null and are passed on as they are.
                reservationId?.let { reservationId ->
                    AppLogger.info { "reservationId=$reservationId, latitude=$latitude, longitude=$longitude, geoCheckInDistance=$geoCheckInDistance" }
                    GeoCheckInController.startGeoCheckIn(
                        context = requireContext(),
                        reservationId = reservationId,
                        studioLatitude = latitude,
                        studioLongitude = longitude,
                        geoCheckInDistance = geoCheckInDistance,
                        geoCheckInEventSender = geoCheckInEventSender,
                        loadingEventSender = loadingEventSender
                    )
                }
            } else {
                // Every denied entry logs LOCATION_DENIED. For a map with one grant and one
                // denial, both LOCATION_GRANTED and LOCATION_DENIED are logged.
                mixpanelAPIWrapper.logEvent(AnalyticsEvent.LOCATION_DENIED)
            }
        }
    }

    /**
     * The pending callback runs only when permission was granted and the booking-window flag is
     * on; otherwise it stays stored.
     */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        if (isGranted && featureFlagManager.getShouldShowBookingWindowNotification()) {
            AppLogger.info { "shouldShowBookingWindowNotification=${featureFlagManager.getShouldShowBookingWindowNotification()}" }
            notificationPermissionCallback?.invoke()
        }
    }

    /**
     * Turns the booking-window time string into an alarm, provided it parses and lies in the
     * future.
     */
    private fun scheduleBookingWindowNotification(
        bookingWindowNotificationTime: String?,
        homeLocation: String?
    ) {
        AppLogger.debug()
        try {
            // ZonedDateTime.parse expects ISO text with an offset and an optional zone id and
            // throws DateTimeParseException otherwise. A null string fails with a
            // NullPointerException, which the generic catch below absorbs.
            val parsedDateTime = ZonedDateTime.parse(bookingWindowNotificationTime)
            val notificationTimeMillis = parsedDateTime.toInstant().toEpochMilli()

            // A time equal to or earlier than now is logged and skipped, so no alarm is set for a
            // moment that has already passed.
            if (parsedDateTime.toInstant().isAfter(Instant.now())) {
                // A null home location falls back to the default_studio_name string resource.
                val studioName = homeLocation ?: resources.getString(R.string.default_studio_name)
                NotificationScheduler.scheduleCheckInAlarm(
                    context = requireContext(),
                    roomDatabase = roomDatabase,
                    upcomingBookingNotificationTimeInMills = notificationTimeMillis,
                    homeLocation = studioName
                )
            } else {
                AppLogger.error { "Notification time is in the past: $bookingWindowNotificationTime" }
            }
        } catch (e: DateTimeParseException) {
            AppLogger.info { "Failed to parse date time: ${e.message}" }
            AppLogger.error(e) { "Invalid date format for notification: $bookingWindowNotificationTime" }
        } catch (e: Exception) {
            AppLogger.info { "Failed to schedule notification: ${e.message}" }
            AppLogger.error { "Notification is not scheduled" }
        }
    }

    /**
     * The list is kept in the components field so the advertisement click handler can reset the
     * adapter to it later.
     */
    private fun setComponents(components: List<Component>) {
        AppLogger.debug()
        this.components = components
        componentsAdapter.setComponents(components)
    }

    /**
     * Starts empty, so an ad click before any GamificationStepDone resets the adapter to an empty
     * list.
     */
    private var components: List<Component> = mutableListOf()

    private fun showLoading() {
        AppLogger.debug()
        binding!!.progressBar.visibility = VISIBLE
    }

    /**
     * The advertisements are appended with addComponents as one AdvertisingListComponent rather
     * than replacing the current list.
     */
    private fun displayAdvertising(components: List<AdvertisingComponent>) {
        AppLogger.debug { "components=$components, components.size=${components.size}" }
        if (components.isNotEmpty()) {
            val advertisements = mutableListOf<Component>()
            advertisements.add(AdvertisingListComponent(components))
            componentsAdapter.addComponents(advertisements)
        } else {
            AppLogger.warn { "advertising components list is empty!" }
        }
    }

    private fun showSnackbar(message: String) {
        AppLogger.debug { "message=$message" }
        val snackbar = Snackbar.make(
            binding!!.coordinator, message, Snackbar.LENGTH_LONG
        )

        // The callback sends SHOW_NEXT for every dismissal, whatever the reason for it.
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
            }
        })
        // The built snackbar is handed to ViewUtils.showLimitedLines instead of calling show here.
        ViewUtils.showLimitedLines(snackbar)
    }

    override fun onStart() {
        AppLogger.debug()
        super.onStart()
        // Sends Refresh on every start, so returning to the fragment reloads its content.
        homeStateMachine.onHomeAction(HomeAction.Refresh)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)

        // The binding was set in onCreateView, which runs before this method, so the !! holds
        // here.
        binding!!.recyclerView.adapter = componentsAdapter

        // Every swipe goes through onRefresh, which sends a Dismiss action.
        binding!!.swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return childFragmentInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onCreate(savedInstanceState)

        // Collected in lifecycleScope from onCreate, so clicks keep being handled until the
        // fragment is destroyed, not just while the view exists. Each click resets the adapter to
        // the last stored list and then opens the ad's URL.
        advertisementClickEventReceiver.session()
            .onEach { advertisement ->
                AppLogger.info { "onEach: Advertisement redirectUrl=${advertisement.redirectUrl}" }
                componentsAdapter.setComponents(components)
                navigator.launchSession(
                    advertisement.redirectUrl,
                    requireContext(),
                    themePersistence
                )
            }.launchIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug()

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = RecyclerRefreshBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        // The adapter is detached before the binding is dropped so the destroyed RecyclerView
        // stops referencing the lazy adapter, which is reused when the view is created again.
        binding?.recyclerView?.adapter = null
        binding = null
    }
}
