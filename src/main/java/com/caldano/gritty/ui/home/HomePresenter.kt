/*
 * Drives the home screen by turning event streams and repository flows into HomeState values,
 * which it sends to the HomeListener through onEvent. onHomeAction loads the account, credits,
 * memberships and both reservation lists together. When all five succeed, the presenter caches
 * them in lateinit fields and queues start-up dialogs in launchDialogQueue, and it may look up a
 * satisfaction survey. publishComponents later builds the screen's component list from that cache,
 * so the combined load must have succeeded first. onHomeStateChanged starts the advertisement and
 * gamification fetches, and gamification tiles are reused from SharedPreferences for up to an
 * hour. Queued dialogs are shown one at a time as SHOW_CURRENT and SHOW_NEXT queue events arrive.
 */
package com.caldano.gritty.ui.home

import app.activityevents.HideMaintenanceBanner
import com.caldano.gritty.ui.home.HomeState as HomeEvent
import com.caldano.gritty.ui.home.LaunchDialog as HomeDialogState
import app.activityevents.LaunchGamificationWebViewEvent
import app.activityevents.ReservationCancelled
import app.activityevents.ReviewPromptManager
import app.activityevents.ShowFifthTabEvent
import app.activityevents.TextContent
import app.activityevents.ActivityMessage
import app.logging.AppLogger
import app.survey.NotificationRepository
import com.google.gson.reflect.TypeToken
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.TileWithComponents
import com.caldano.gritty.repository.models.Credit
import com.caldano.gritty.repository.models.Membership
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.widgets.ClassInSessionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Comparator
import app.analytics.MixpanelEvent
import android.content.SharedPreferences
import android.content.res.Resources
import com.google.gson.Gson
import com.caldano.gritty.R
import com.caldano.gritty.api.models.AdvertisingFormErrors
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.AdvertisementGamificationRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.Account
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.ReservationOrder
import com.caldano.gritty.repository.models.isClassEnded
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.ui.components.ClassComponent
import com.caldano.gritty.ui.components.EmptyReservationsComponent
import com.caldano.gritty.ui.components.GamificationComponent
import com.caldano.gritty.ui.components.HomeHeaderComponent
import com.caldano.gritty.ui.components.SystemMaintenanceComponent
import com.caldano.gritty.ui.components.UpcomingReservationsComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import app.locationselect.CheckInDialog as CheckInPrompt
import app.locationselect.DialogMessage
import app.activityevents.TextContent as ActivityEvent
import app.activityevents.ActivityEventReceiver
import app.activityevents.events
import app.activityevents.ActivityMessage as CheckInPromptEvent
import app.activityevents.CheckInStatus
import app.activityevents.ToggleMode as LoadingEvent
import app.activityevents.MaintenanceBannerHelper
import app.activityevents.ReceiptPage as QueueEvent
import app.featureflags.FeatureFlagStore
import app.validation.FieldError as ValidationError
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.AppLogger as Logger
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import com.caldano.gritty.api.models.XGShowCsatResponse
import app.feedback.holders.Component
import app.analytics.DispatcherPair
import app.analytics.EditorOperation
import app.analytics.ErrorMapper
import app.analytics.ExceptionLog
import app.analytics.KeyValueLog
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.analytics.SharedPreferenceLog
import app.analytics.buildClassProperties
import org.joda.time.Days
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject


/**
 * The four event receivers are used only in init and are not kept as fields. Every collection
 * started here or later runs in coroutineScope with its upstream on dispatcher.ioDispatcher, so it
 * lives only as long as that scope.
 */
class HomePresenter @Inject constructor(
    activityEventReceiver: ActivityEventReceiver<Any>,
    private val stateCallback: HomeListener,
    private val dispatcher: DispatcherPair,
    private val resources: Resources,
    private val accountRepository: AccountRepository,
    private val integrationRepository: AdvertisementGamificationRepository,
    private val coroutineScope: CoroutineScope,
    private val marianaSettings: SettingsHolder,
    geoCheckInEventReceiver: ActivityEventReceiver<CheckInStatus>,
    loadingEventReceiver: ActivityEventReceiver<LoadingEvent>,
    private val preferenceHelper: PreferencesProvider,
    queueEventReceiver: ActivityEventReceiver<QueueEvent>,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val featureFlagManager: FeatureFlagStore,
    private val widgetManager: TodayClassWidgetUpdater,
    private val roomDatabase: AppDatabase,
    private val sharedPrefsRepository: TenantConfigRepository,
    private val themePersistence: ThemeSettings,
    private val gson: Gson
) {
    /** The screen takes each state through onEvent, whether assigned or called with it. */
    private var HomeListener.state: HomeEvent
        get() = throw UnsupportedOperationException("the screen's state is write-only here")
        set(value) = onEvent(value)

    /**
     * Lets the inner classes write stateCallback(x), which has the same effect as assigning
     * stateCallback.state = x.
     */
    private operator fun HomeListener.invoke(state: HomeEvent) = onEvent(state)

    /**
     * Each Job field holds the running collection of one repository flow. The method that starts a
     * collection cancels the previous job first, so at most one collection of each kind is active.
     */
    private var advertisementJob: Job? = null

    private var accountJob: Job? = null

    /**
     * Besides being cancelled on each new tenant-config fetch, this job is joined by
     * AccountStateCollector2, which therefore waits until any UrlDialog from that fetch has been
     * queued.
     */
    private var yearInReviewJob: Job? = null

    private var checkInJob: Job? = null

    private var combinedDataJob: Job? = null

    /**
     * This field and account, credits and memberships are assigned only when all five combined
     * flows succeed. buildHomeComponents reads them without a check, so it fails if it runs before
     * the first fully successful load.
     */
    private lateinit var upcomingReservations: List<Reservation>

    /**
     * Becomes true when a build sees more than two upcoming reservations; no code here sets it
     * back to false.
     */
    private var hasMoreUpcomingReservations: Boolean = false

    /**
     * An empty list means buildHomeComponents adds no GamificationComponent.
     */
    private var gamificationItems: List<TileWithComponents> = emptyList()

    /**
     * Holds the last action passed to onHomeAction. shouldRefreshAccount and
     * AccountStateCollector2 read it, so fetchAccountState needs onHomeAction to have been called
     * at least once.
     */
    private lateinit var homeAction: HomeAction

    private lateinit var credits: List<Credit>

    private lateinit var memberships: List<Membership>

    private lateinit var account: Account

    /**
     * FIFO of start-up dialogs whose head is the dialog currently shown. The singleton dialogs are
     * added only when not already present, but handleBirthDate and the tenant-config fetch add
     * entries without that check.
     */
    private val launchDialogQueue = ArrayDeque<HomeDialogState>()

    /**
     * Opened once with configPrefsName; every flag, timestamp and cached JSON value this class
     * reads or writes goes through this instance.
     */
    private val preferences: SharedPreferences =
        preferenceHelper.openPreferences(preferenceHelper.configPrefsName)

    /**
     * Starts four collections that last as long as coroutineScope: activity messages, geo check-in
     * status, loading toggles and dialog-queue commands.
     */
    init {
        Logger.debug()
        // Only TextContent events (imported here as ActivityEvent) pass the filter, and each
        // subtype is mapped to one HomeState.
        activityEventReceiver.events()
            .filterIsInstance<ActivityEvent>()
            .onEach { event ->
                when (event) {
                    is HideMaintenanceBanner -> {
                        Logger.verbose { "onEach: refresh" }
                        // "7" is the same timeFrame string that addSystemMaintenanceComponent
                        // gives the seven-day banner. Closing that banner sets the 7-day closed
                        // flag and clears the 1-day one, and any other message does the reverse,
                        // so the two flags are written as a pair.
                        if (event.message == "7") {
                            val operation = EditorOperation.COMMIT
                            Logger.trace(message = SharedPreferenceLog(operation))
                            val editor: SharedPreferences.Editor = preferences.edit()
                            Logger.verbose { "SETTING_MAINTENANCE-WINDOW-FLAGS: set IS_7_DAYS_MAINTENANCE_BANNER_CLOSED flag to 'true' and IS_1_DAY_MAINTENANCE_BANNER_CLOSED flag to 'false' " }
                            editor.putBoolean(TenantConfigRepository.is7DayMaintenanceBannerClosedKey, true)
                            editor.putBoolean(TenantConfigRepository.is1DayMaintenanceBannerClosedKey, false)
                            // operation is fixed to COMMIT, so commit() writes the flags
                            // synchronously before UpdateComponents is sent.
                            when (operation) {
                                EditorOperation.APPLY -> editor.apply()
                                EditorOperation.COMMIT -> editor.commit()
                            }
                        } else {
                            val operation = EditorOperation.COMMIT
                            Logger.trace(message = SharedPreferenceLog(operation))
                            val editor: SharedPreferences.Editor = preferences.edit()
                            Logger.verbose { "SETTING_MAINTENANCE-WINDOW-FLAGS: set IS_7_DAYS_MAINTENANCE_BANNER_CLOSED flag to 'false' and IS_1_DAY_MAINTENANCE_BANNER_CLOSED flag to 'true' " }
                            editor.putBoolean(TenantConfigRepository.is1DayMaintenanceBannerClosedKey, true)
                            editor.putBoolean(TenantConfigRepository.is7DayMaintenanceBannerClosedKey, false)
                            when (operation) {
                                EditorOperation.APPLY -> editor.apply()
                                EditorOperation.COMMIT -> editor.commit()
                            }
                        }
                        // Tells the screen to update its components once the banner flags are
                        // stored.
                        stateCallback.state = HomeEvent.UpdateComponents
                    }
                    is ShowFifthTabEvent -> {
                        stateCallback.state = HomeEvent.ShowFifthTab(event.redirectUrl)
                    }
                    is LaunchGamificationWebViewEvent -> {
                        stateCallback.state = HomeEvent.LaunchGamificationWebView(event.redirectUrl)
                    }
                    is CheckInPromptEvent -> {
                        // FirstTimeCheckIn and UnsignedWaiverCheckIn prompts are shown only when
                        // the event is not for the upcoming-reservation screen and are otherwise
                        // dropped. Every other dialog type becomes TrackingInformationMessage
                        // carrying the event's message.
                        when (val prompt = event.dialogType) {
                            is CheckInPrompt.FirstTimeCheckIn -> {
                                if (!event.isUpcomingReservation) {
                                    Logger.verbose { "onEach: stateCallback.state = HomeState.ShowFirstTimeCheckIn" }
                                    stateCallback.state = HomeEvent.ShowFirstTimeCheckIn(prompt.dialogMessage)
                                } else {
                                    Logger.warn { "ignored ActivityEvent for UpcomingReservation screen" }
                                }
                            }
                            is CheckInPrompt.UnsignedWaiverCheckIn -> {
                                Logger.verbose { "onEach: stateCallback.state = HomeState.ShowUnsignedWaiverPrompt" }
                                if (!event.isUpcomingReservation) {
                                    stateCallback.state = HomeEvent.ShowUnsignedWaiverPrompt(prompt.dialogMessage)
                                }
                            }
                            else -> {
                                Logger.verbose { "onEach: stateCallback.state = HomeState.TrackingInformationMessage" }
                                stateCallback.state = HomeEvent.TrackingInformationMessage(event.message)
                            }
                        }
                    }
                    else -> {
                        // Any other TextContent subtype, ReservationCancelled among them, is shown
                        // as a plain message.
                        Logger.verbose { "onEach: stateCallback.state = HomeState.Message(${event.message})" }
                        stateCallback.state = HomeEvent.Message(event.message)
                    }
                }
            }
            .flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)
        // AttemptCheckIn passes the reservation id and class to the screen; every status other
        // than AttemptCheckIn and Idle is forwarded unchanged inside LaunchGeoCheckIn.
        geoCheckInEventReceiver.events()
            .onEach { event ->
                when (event) {
                    is CheckInStatus.AttemptCheckIn -> {
                        Logger.verbose { "stateCallbackState.state = HomeState.AttemptCheckIn(${event.reservationId})" }
                        stateCallback.state = HomeEvent.AttemptCheckIn(event.reservationId, event.scheduledClass)
                    }
                    is CheckInStatus.Idle -> {
                        Logger.verbose { "stateCallbackState.state = HomeState.Refresh" }
                        // Idle sends Loading first and then Reload, so the screen shows progress
                        // before it reloads.
                        stateCallback.state = HomeEvent.Loading
                        stateCallback.state = HomeEvent.Reload
                    }
                    else -> {
                        Logger.verbose { "stateCallbackState.state = HomeState.LaunchGeoCheckIn($event)" }
                        stateCallback.state = HomeEvent.LaunchGeoCheckIn(event)
                    }
                }
            }.flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)
        // Maps the loading toggle directly: SHOW becomes Loading and HIDE becomes LoadingDone.
        loadingEventReceiver.events()
            .onEach { event ->
                Logger.verbose { "onEach: loadingEvent -> $event" }

                when (event) {
                    LoadingEvent.SHOW -> {
                        Logger.verbose { "LoadingEvent.SHOW" }
                        stateCallback.state = HomeEvent.Loading
                    }
                    LoadingEvent.HIDE -> {
                        Logger.verbose { "LoadingEvent.HIDE" }
                        stateCallback.state = HomeEvent.LoadingDone
                    }
                }
            }.flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)
        // SHOW_CURRENT shows the head without removing it, and SHOW_NEXT drops the head before
        // showing the new one. For example, with [SupportDialog, LocationDialog], SHOW_CURRENT
        // shows the tracking dialog. SHOW_NEXT then removes it and shows the SMS opt-in, and a
        // second SHOW_NEXT empties the queue and only logs.
        queueEventReceiver.events()
            .onEach { event ->
                Logger.verbose { "onEach: queueEvent -> $event" }

                when (event) {
                    QueueEvent.SHOW_NEXT -> {
                        Logger.verbose { "QueueEvent.ShowNext -> removing the top item of the queue" }
                        // On an empty queue removeFirstOrNull does nothing, so a stray SHOW_NEXT
                        // is harmless.
                        launchDialogQueue.removeFirstOrNull()
                        Logger.verbose { "QueueEvent.ShowNext -> get the next item from the queue" }
                        launchDialogQueue.firstOrNull()?.let { launchDialog ->
                            mapLaunchDialog(launchDialog)
                        } ?: Logger.verbose { "QueueEvent.ShowNext -> Queue is empty. Nothing to show" }
                    }
                    QueueEvent.SHOW_CURRENT -> {
                        launchDialogQueue.firstOrNull()?.let { launchDialog ->
                            Logger.verbose { "QueueEvent.SHOW_CURRENT -> showing the top item of the queue" }
                            mapLaunchDialog(launchDialog)
                        } ?: Logger.verbose { "QueueEvent.SHOW_CURRENT -> Queue is empty. Nothing to show" }
                    }
                }
            }.flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)

        gamificationItems = emptyList()

    }

    /**
     * Returns the live deque itself, so changes made by callers change what the queue events show
     * next.
     */
    fun getLaunchDialogQueue(): ArrayDeque<HomeDialogState> {
        return launchDialogQueue
    }

    /**
     * Stores the gamification JSON together with the current time. shouldRefreshAccount compares
     * that time against the one-hour limit, and the cache branch of fetchAccountState parses the
     * JSON. COMMIT writes both synchronously.
     */
    private fun saveGamificationData(jsonData: String) {
        Logger.trace()
        val operation = EditorOperation.COMMIT
        Logger.trace(message = SharedPreferenceLog(operation))
        val editor: SharedPreferences.Editor = preferences.edit()
        Logger.verbose { "GAMIFICATION: set GAMIFICATION_DATA_SAVED_TIME & GAMIFICATION flag" }
        editor.putLong(TenantConfigRepository.gamificationDataSavedTimeKey, System.currentTimeMillis())
        editor.putString(TenantConfigRepository.gamificationKey, jsonData)
        when (operation) {
            EditorOperation.APPLY -> editor.apply()
            EditorOperation.COMMIT -> editor.commit()
        }
    }

    /**
     * Only the day and month of the parsed date are compared with today, so the year does not
     * matter. For example, "1990-03-14" matches on 14 March of any year and queues NoDialog, which
     * mapLaunchDialog shows as ShowBirthdayDialog. A null date is skipped, and a date that fails
     * to parse is logged and ignored.
     */
    private fun handleBirthDate(birthDate: String?) {
        Logger.trace()
        birthDate?.let { bd ->
            try {
                val date = DateTimeFormat.forPattern("YYYY-MM-dd").parseDateTime(bd)
                val now = DateTime.now()
                if (now.dayOfMonth() == date.dayOfMonth() && now.monthOfYear() == date.monthOfYear()) {
                    Logger.verbose { "Adding BirthdayDialog to Queue" }
                    launchDialogQueue.add(HomeDialogState.NoDialog)
                }
            } catch (ex: Exception) {
                Logger.warn { "invalid birthDate=$birthDate, ex=$ex" }

            }
        }
    }

    /**
     * Restarts the tenant-config collection. A non-empty internalAdsFirstRedirectUrl is queued as
     * UrlDialog and later shown as ShowYIRDialog. Loading and Error states are passed to the
     * screen as Loading and Error.
     */
    private fun fetchYearInReview() {
        yearInReviewJob?.cancel()
        yearInReviewJob = accountRepository.getTenantConfig()
            .onEach { yirState ->
                when (yirState) {
                    is ApiState.Success -> {
                        Logger.verbose { "ApiState.Success" }
                        val url = yirState.model.internalAdsFirstRedirectUrl
                        if (url.isNotEmpty()) {
                            Logger.verbose { "Adding YIR with url=$url to Queue" }
                            launchDialogQueue.add(HomeDialogState.UrlDialog(url))
                        }
                    }
                    is ApiState.Loading -> {
                        Logger.verbose { "ApiState.Loading" }
                        stateCallback.state = HomeEvent.Loading
                    }
                    is ApiState.Error -> {
                        Logger.verbose { "ApiState.Error" }
                        val errorMessage = ErrorMapper.getErrorMessage(yirState.throwable)
                        stateCallback.state = HomeEvent.Error(errorMessage)
                    }
                }
            }.flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Sends the HomeState that displays a queued dialog: UrlDialog becomes ShowYIRDialog,
     * LocationDialog becomes ShowSMSOptInDialog, NoDialog becomes ShowBirthdayDialog and
     * SupportDialog becomes ShowTrackingDialog. ErrorDialog becomes WidgetNotificationPopup and
     * CsatDialog becomes ShowCSATDialog. It does not remove the entry; only SHOW_NEXT does that.
     */
    private fun mapLaunchDialog(launchDialog: HomeDialogState) {
        Logger.trace { "launchDialog being mapped -> $launchDialog" }
        when (launchDialog) {
            is HomeDialogState.UrlDialog -> {
                Logger.verbose { "LaunchDialogs.Yir was queued, display it" }
                stateCallback.state = HomeEvent.ShowYIRDialog(launchDialog.url)
            }
            is HomeDialogState.LocationDialog -> {
                Logger.verbose { "LaunchDialogs.SMS was queued, display it" }
                stateCallback.state = HomeEvent.ShowSMSOptInDialog
            }
            is HomeDialogState.NoDialog -> {
                Logger.verbose { "LaunchDialogs.Birthday was queued, display it" }
                stateCallback.state = HomeEvent.ShowBirthdayDialog
            }
            is HomeDialogState.SupportDialog -> {
                Logger.verbose { "LaunchDialogs.Tracking was queued, display it" }
                stateCallback.state = HomeEvent.ShowTrackingDialog
            }
            is HomeDialogState.ErrorDialog -> {
                Logger.verbose { "LaunchDialogs.WidgetNotificationDialog was queued, display it" }
                stateCallback.state = HomeEvent.WidgetNotificationPopup
            }
            is HomeDialogState.CsatDialog -> {
                Logger.verbose { "LaunchDialogs.CSATDialog was queued, display it" }
                stateCallback.state = HomeEvent.ShowCSATDialog(launchDialog.reservation)
            }
        }
    }

    /**
     * The screen reports progress here. Done starts the advertisement fetch, and Dismiss loads
     * gamification or, when the flag is off, clears the tiles and republishes. Any other state is
     * only logged.
     */
    fun onHomeStateChanged(state: HomeEvent, userId: String) {
        Logger.trace { "userId=$userId" }
        when(state) {
            is HomeEvent.Done -> {
                Logger.verbose { "HomeState.InitAdvertisement" }
                fetchAdvertisements(userId)
            }
            is HomeEvent.Dismiss -> {
                Logger.verbose { "HomeState.InitGamification" }
                if (featureFlagManager.getShowGamificationTile()) {
                    // fetchAccountState reads the lateinit homeAction, and publishComponents reads
                    // the combined-load data, so both must be set before Dismiss arrives.
                    fetchAccountState(userId)
                } else {
                    gamificationItems = emptyList()
                    publishComponents()
                }
            }
            else -> {
                Logger.warn { "unexpected state=$state" }
            }
        }
    }

    /**
     * Records the action before branching, because later collectors read homeAction. Refresh and
     * Dismiss restart the combined five-flow load, and CheckInUser refreshes a single reservation.
     */
    fun onHomeAction(action: HomeAction) {
        Logger.trace { "action=$action" }
        homeAction = action
        when (action) {
            is HomeAction.Refresh,
            is HomeAction.Dismiss -> {
                Logger.verbose { "HomeAction.Init, HomeAction.Refresh" }
                // Cancelling first means a new Refresh or Dismiss replaces the previous load, so
                // its results are never applied twice.
                combinedDataJob?.cancel()
                // combine runs the block whenever any of the five flows emits, using the latest
                // value of each. The block can therefore run several times, which is why most
                // dialogs are queued only when not already present.
                combinedDataJob = combine(
                    accountRepository.getAccount(),
                    accountRepository.fetchCreditsList(),
                    accountRepository.fetchMembershipsList(),
                    accountRepository.getReservations(upcoming = true),
                    accountRepository.getReservations(
                        ordering = ReservationOrder.START_DATE_TIME_DESC,
                        status = "check in"
                    )
                ) { userAccountState, creditsState, membershipsState, reservationsState, pastReservationsState ->
                    Logger.verbose {
                        "combine/transform: userAccountState=$userAccountState, creditsState=$creditsState, " +
                            "membershipsState=$membershipsState, reservationsState=$reservationsState, " +
                            "pastReservationsState=$pastReservationsState"
                    }
                    // Loading in any one flow makes the whole result Loading, whatever the others
                    // hold. For example, with the account successful, credits failed and
                    // memberships loading, the result is Loading; once memberships succeed, the
                    // result becomes Error.
                    if (userAccountState is ApiState.Loading || creditsState is ApiState.Loading ||
                        membershipsState is ApiState.Loading || reservationsState is ApiState.Loading ||
                        pastReservationsState is ApiState.Loading
                    ) {
                        return@combine ApiState.Loading(null)
                    }
                    // Any flow that is neither Loading nor Success gives one generic
                    // IllegalStateException, and the individual throwables are not passed on.
                    if (userAccountState !is ApiState.Success || creditsState !is ApiState.Success ||
                        membershipsState !is ApiState.Success || reservationsState !is ApiState.Success ||
                        pastReservationsState !is ApiState.Success
                    ) {
                        return@combine ApiState.Error(
                            null,
                            IllegalStateException("ex_an_unexpected_error_has_occurred")
                        )
                    }
                    // The past check-in reservations are not stored; they are used only for the
                    // survey check below.
                    account = userAccountState.model
                    credits = creditsState.model
                    memberships = membershipsState.model
                    upcomingReservations = reservationsState.model
                    // UpdateComponents is sent before any dialog is queued in this pass.
                    stateCallback.state = HomeEvent.UpdateComponents

                    // The tracking dialog is queued for non-minors who have never seen it (time 0)
                    // or who last saw it at least six whole days ago. For example, shown on day 1
                    // at noon, it is queued again from day 7 at noon. A minor with time 0 falls
                    // into the else branch and is filtered out there by the minor check.
                    val lastTrackingPromptTime = marianaSettings.analyticsSettings.lastTrackingDialogShownDate
                    if (lastTrackingPromptTime == 0L && !userAccountState.model.isUserAMinor) {
                        Logger.verbose { "Adding Tracking to launchDialogsQueue" }
                        if (HomeDialogState.SupportDialog !in launchDialogQueue) launchDialogQueue.add(HomeDialogState.SupportDialog)
                    } else {
                        val now = DateTime.now()
                        val lastPrompt = DateTime(lastTrackingPromptTime)
                        if (Days.daysBetween(lastPrompt, now).days >= 6 && !userAccountState.model.isUserAMinor &&
                            HomeDialogState.SupportDialog !in launchDialogQueue
                        ) {
                            Logger.verbose { "Adding Tracking to launchDialogsQueue" }
                            launchDialogQueue.add(HomeDialogState.SupportDialog)
                        }
                    }
                    // Queues the SMS opt-in while the account asks for a re-prompt and it is not
                    // already queued.
                    if (userAccountState.model.shouldRepromptForSms && HomeDialogState.LocationDialog !in launchDialogQueue) {
                        Logger.verbose { "Adding SMS to launchDialogsQueue" }
                        launchDialogQueue.add(HomeDialogState.LocationDialog)
                    }
                    val now = DateTime.now()
                    // Today is formatted as yyyy-MM-dd and compared as a string with
                    // birthdayPopupShown, so the birthday check runs at most until a stored value
                    // equal to today's string is present.
                    val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(now.millis))
                    if (marianaSettings.userSettings.birthdayPopupShown != today) {
                        handleBirthDate(userAccountState.model.birthDate)
                    }
                    // The tenant config is fetched for a possible URL dialog only while that popup
                    // is not marked shown and its feature flag is on.
                    if (!marianaSettings.userSettings.isYirPopupShown && featureFlagManager.getShowYIMDialog()) {
                        fetchYearInReview()
                    }
                    // Copies the server's minor flag into local settings whenever they differ.
                    if (userAccountState.model.isUserAMinor != marianaSettings.userSettings.isAMinor) {
                        Logger.verbose {
                            "Updating userSettings.isAMinor with the api value -> ${userAccountState.model.isUserAMinor}"
                        }
                        marianaSettings.userSettings.isAMinor = userAccountState.model.isUserAMinor
                    }
                    // The widget notification dialog, queued as ErrorDialog, is queued until the
                    // settings mark it as shown.
                    if (!marianaSettings.userSettings.isWidgetNotificationDialogShown &&
                        HomeDialogState.ErrorDialog !in launchDialogQueue
                    ) {
                        Logger.verbose { "Adding Widget Notification Dialog to launchDialogQueue" }
                        launchDialogQueue.add(HomeDialogState.ErrorDialog)
                    }
                    // async followed by await suspends this combine block until the survey check
                    // has finished, including the fetchCsat collection it joins. Anything it
                    // queues is therefore in launchDialogQueue before Success is emitted. The
                    // Success cast inside is guaranteed by the check above.
                    coroutineScope.async {
                        CsatDialogCoroutine(pastReservationsState)(this)
                    }.await()
                    // Identifies the user to analytics on each fully successful emission.
                    identifyUser(userAccountState.model.id, userAccountState.model.isUserAMinor)
                    // Completion only marks success; AccountStateCollector2 does not read the
                    // model.
                    ApiState.Success(Completion)
                }
                    .onEach { state ->
                        when (state) {
                            is ApiState.Loading -> {
                                // Loading and Error become states here, so only other states reach
                                // AccountStateCollector2. homeAction is read as each state
                                // arrives, so it is the latest action, which can be CheckInUser
                                // because that branch does not cancel this job.
                                stateCallback.state = HomeEvent.Loading
                            }
                            is ApiState.Error -> {
                                stateCallback.state = HomeEvent.Error(ErrorMapper.getErrorMessage(state.throwable))
                            }
                            else -> AccountStateCollector2(homeAction)(state)
                        }
                    }
                    .flowOn(dispatcher.ioDispatcher)
                    .launchIn(coroutineScope)
            }
            is HomeAction.CheckInUser -> {
                Logger.verbose { "HomeAction.CheckInUser" }
                checkInJob?.cancel()
                // Cancels any earlier check-in refresh so only the newest reservation id is
                // reported.
                checkInJob = accountRepository.refreshReservation(action.reservationId)
                    .onEach {
                        when (it) {
                            is ApiState.Success -> {
                                Logger.verbose { "ApiState.Success: Reservation->${it.model}" }
                                // LoadingDone is sent before the success result so the progress
                                // indicator is hidden first.
                                stateCallback.state = HomeEvent.LoadingDone
                                stateCallback.state = HomeEvent.LaunchGeoCheckIn(
                                    CheckInStatus.Success(
                                        it.model.id,
                                        it.model.status
                                    )
                                )
                                mixpanelAPIWrapper.track(
                                    MixpanelEvent.CHECK_IN_SUCCESS,
                                    action.checkInSource.buildClassProperties()
                                )
                                // Re-evaluates the class-in-session state used by the widget after
                                // a successful check-in.
                                ClassInSessionChecker.checkClassInSession(widgetManager, preferenceHelper)
                            }
                            is ApiState.Loading -> {
                                Logger.verbose { "ApiState.Loading" }
                                stateCallback.state = HomeEvent.Loading
                            }
                            is ApiState.Error -> {
                                Logger.verbose { "ApiState.Error" }
                                val ex = it.throwable
                                // A FormException carries the server's field messages and goes to
                                // handleFormException; any other throwable becomes a mapped error
                                // message. The failure is tracked in both cases.
                                if (ex is FormException) {
                                    handleFormException(ex)
                                } else {
                                    val errorMessage = ErrorMapper.getErrorMessage(ex)
                                    stateCallback.state = HomeEvent.Error(errorMessage)
                                }
                                mixpanelAPIWrapper.track(
                                    MixpanelEvent.CHECK_IN_FAILED,
                                    action.checkInSource.buildClassProperties()
                                )
                            }
                        }
                    }
                    .flowOn(dispatcher.ioDispatcher)
                    .launchIn(coroutineScope)
            }
        }
    }

    private fun fetchAdvertisements(userId: String) {
        Logger.trace()
        advertisementJob?.run {
            cancel()
        }
        // Cancels the previous advertisement collection before starting one for this user.
        advertisementJob = integrationRepository.fetchAdvertisements(userId)
            .onEach {
                Logger.verbose { "onEach: advertisementsRetrievalFlowCollection advertisementList=$it" }
                when (it) {
                    is ApiState.Loading -> {
                        Logger.verbose { "ApiState.Loading" }
                        stateCallback.state = HomeEvent.LoadingAdvertisement
                    }
                    is ApiState.Success -> {
                        Logger.verbose { "ApiState.Success" }
                        // An empty list and an error both end in NoAdvertisements, so the screen
                        // treats a failed fetch like having no ads.
                        if (it.model.isEmpty()) {
                            stateCallback.state = HomeEvent.NoAdvertisements
                        } else {
                            stateCallback.state = HomeEvent.SuccessAdvertisement(it.model)
                        }
                    }
                    is ApiState.Error -> {
                        Logger.verbose { "ApiState.Error" }
                        stateCallback.state = HomeEvent.NoAdvertisements
                    }
                }
            }
            .flowOn(dispatcher.ioDispatcher)
            .launchIn(coroutineScope)
    }

    private fun fetchAccountState(userId: String) {
        Logger.trace()
        // Fetches fresh tiles when the cache is older than an hour or the action is Dismiss;
        // otherwise it rebuilds from the stored JSON.
        when (shouldRefreshAccount(homeAction)) {
            true -> {
                accountJob?.run {
                    cancel()
                }
                accountJob = integrationRepository.fetchGamification(userId)
                    .onEach { state ->
                        Logger.verbose { "onEach: accountState=$state" }
                        when (state) {
                            is ApiState.Loading -> {
                                Logger.verbose { "ApiState.Loading" }
                                stateCallback.state = HomeEvent.LoadingGamification
                            }
                            is ApiState.Success -> {
                                Logger.verbose { "ApiState.Success" }
                                // The JSON and its timestamp are saved before the tiles are
                                // published, so later calls within the hour use this copy.
                                saveGamificationData(gson.toJson(state.model))
                                gamificationItems = state.model
                                publishComponents()
                            }
                            is ApiState.Error -> {
                                Logger.verbose { "ApiState.Error" }
                                // On error the tiles are cleared and the components are still
                                // published, just without the gamification tile.
                                gamificationItems = emptyList()
                                publishComponents()
                            }
                        }
                    }
                    .flowOn(dispatcher.ioDispatcher)
                    .launchIn(coroutineScope)
            }
            false -> {
                val key = TenantConfigRepository.gamificationKey
                // valueClass is String::class, so the value is read with getString and is null
                // when the key is absent.
                val valueClass = String::class
                val storedValue: String? = when (valueClass) {
                    String::class -> preferences.getString(key, null)
                    Int::class -> preferences.getInt(key, -1) as String?
                    Boolean::class -> preferences.getBoolean(key, false) as String?
                    Float::class -> preferences.getFloat(key, -1.0f) as String?
                    Long::class -> preferences.getLong(key, -1L) as String?
                    else -> {
                        val ex = UnsupportedOperationException("ex_not_implemented")
                        Logger.error(message = ExceptionLog(ex))
                        throw ex
                    }
                }
                Logger.trace(message = KeyValueLog(key, storedValue))
                // A missing key and an empty string both skip parsing, and in that case nothing is
                // published from the cache. JSON that fails to parse is logged and also publishes
                // nothing.
                val jsonGamification = storedValue ?: ""
                if (jsonGamification.isNotEmpty()) {
                    try {
                        // The subclassed token keeps the tile model type, so Gson rebuilds the tiles
                        // that were serialized.
                        val typeToken = TileListTypeToken().type
                        gamificationItems =
                            gson.fromJson(jsonGamification, typeToken)
                        publishComponents()
                    } catch (ex: Exception) {
                        Logger.warn { "problem parsing gamification json, msg=${ex.message}" }

                    }
                }
            }
        }
    }

    /**
     * Returns true when more than 60 minutes have passed since the gamification JSON was saved, or
     * when the given action is Dismiss. For example, saved at 10:00, a call at 10:59 returns false
     * for Refresh, while a call at 11:01 returns true.
     */
    private fun shouldRefreshAccount(account: HomeAction) : Boolean {
        Logger.trace()
        val key = TenantConfigRepository.gamificationDataSavedTimeKey
        val valueClass = Long::class
        val storedValue: Long? = when (valueClass) {
            String::class -> preferences.getString(key, null) as Long?
            Int::class -> preferences.getInt(key, -1) as Long?
            Boolean::class -> preferences.getBoolean(key, false) as Long?
            Float::class -> preferences.getFloat(key, -1.0f) as Long?
            Long::class -> preferences.getLong(key, -1L)
            else -> {
                val ex = UnsupportedOperationException("ex_not_implemented")
                Logger.error(message = ExceptionLog(ex))
                throw ex
            }
        }
        Logger.trace(message = KeyValueLog(key, storedValue))
        // getLong returns -1 for a missing key, never null, so the ?: default is not used here.
        // The difference from now is then very large and a refresh is due.
        val lastRefreshTime = storedValue ?: 0L

        return System.currentTimeMillis() - lastRefreshTime > TimeUnit.MINUTES.toMillis(60) ||
                account == HomeAction.Dismiss
    }

    /**
     * Builds the list in this order: header, optional maintenance banner, optional gamification
     * tile, the upcoming-count component, then up to two class cards or one empty-reservations
     * component.
     */
    private fun buildHomeComponents(): List<Component> {
        Logger.trace()
        val components = mutableListOf<Component>()

        // Comparing with false and true drops credits and memberships whose flag is null, as well
        // as those with the other value.
        val unexpiredAndUnsuspendedCredits = credits.filter {
            Logger.verbose { "filter: Credit=$it" }
            it.expired == false
        }
        val activeMemberships = memberships.filter {
            Logger.verbose { "filter: Membership=$it" }
            it.isActive == true
        }

        // NoPasses with default strings is used only when there are no unexpired credits and no
        // active memberships; otherwise the header shows the name from getMembershipNameOrDefault.
        val passState: HomeHeaderComponent.Companion.PassesState =
            when (unexpiredAndUnsuspendedCredits.isEmpty() && activeMemberships.isEmpty()) {
                true ->
                    HomeHeaderComponent.Companion.PassesState.NoPasses(
                        resources.getString(R.string.home_default_name),
                        resources.getString(R.string.home_default_no_passes)
                    )
                false -> HomeHeaderComponent.Companion.PassesState.PassesAvailable(
                    getMembershipNameOrDefault(),
                    resources.getString(R.string.top_pass_unlimited_title)
                )
            }

        if (upcomingReservations.size > 2) {
            hasMoreUpcomingReservations = true
        }

        components.add(
            HomeHeaderComponent(
                account.firstName,
                account.completedClassCount,
                passState
            )
        )
        addSystemMaintenanceComponent(components)
        addGamificationComponent(components)

        Logger.verbose { "add UpcomingReservationsComponent, count=${this.upcomingReservations.size}" }
        components.add(UpcomingReservationsComponent(upcomingReservations.size))
        when (upcomingReservations.isNotEmpty()) {
            true -> {
                // Only the first two upcoming reservations are previewed on the home screen
                val upcomingReservationsForPreview = upcomingReservations.take(2)
                upcomingReservationsForPreview.forEachIndexed { positionIndex, reservation ->
                    components.add(
                        ClassComponent(
                            reservation.scheduledClass,
                            false,
                            true,
                            reservation.id,
                            reservation.spot?.name,
                            reservation.status,
                            reservation.reservationType,
                            reservation.isBookedForMe
                        )
                    )
                    // The index is compared with the full list size, not the preview size. With
                    // three reservations, dividers follow both previewed cards; with two, only the
                    // first; with one, none. Each divider's id is its index as a string.
                    if (positionIndex < upcomingReservations.size - 1) {
                        components.add(DividerComponent("$positionIndex"))
                    }
                }
            }
            false ->
                components.add(EmptyReservationsComponent())
        }
        Logger.verbose { "components=$components" }
        return components
    }

    private fun addSystemMaintenanceComponent(components: MutableList<Component>) {
        Logger.trace()
        val startTime = DateTime(
            sharedPrefsRepository.tenantConfig.maintenanceWindowBannerStartDateTime
        )
        val endTime = DateTime(
            sharedPrefsRepository.tenantConfig.maintenanceWindowBannerEndDateTime
        )

        // The helper returns a pair: whether to show a banner, and which kind. A component is
        // added only when the first value is true and the type is SEVEN or ONE, using timeFrame
        // "7" or "1".
        val checkIfBannerWasShown = MaintenanceBannerHelper.getMaintenanceBannerState(
            preferenceHelper,
            sharedPrefsRepository,
            startTime,
            endTime
        )

        if (checkIfBannerWasShown.first) {
            when (checkIfBannerWasShown.second) {
                MaintenanceBannerHelper.MaintenanceBannerType.SEVEN -> components.add(
                    SystemMaintenanceComponent(
                        timeFrame = "7",
                        themePersistence,
                        startTime,
                        endTime,
                        resources
                    )
                )
                MaintenanceBannerHelper.MaintenanceBannerType.ONE -> components.add(
                    SystemMaintenanceComponent(
                        timeFrame = "1",
                        themePersistence,
                        startTime,
                        endTime,
                        resources
                    )
                )
                MaintenanceBannerHelper.MaintenanceBannerType.NONE -> {
                    // ignore
                }
            }
        }
    }

    private fun addGamificationComponent(components: MutableList<Component>) {
        Logger.trace()
        // The tile is added only when items exist, and it gets the theme's logo resource id and
        // padding size.
        if (gamificationItems.isNotEmpty()) {
            components.add(
                GamificationComponent(
                    gamificationItems,
                    Pair(
                        themePersistence.getLogoResId(),
                        themePersistence.getPaddingSize(),
                    )
                )
            )
        }
    }

    /**
     * Among memberships with an end date, picks the one that ends last; otherwise picks the
     * alphabetically first by name. For example, Gold ending in month 3 and Basic ending in month
     * 6 gives Basic. A null name falls back to the passes-available string. The list must be
     * non-empty, because first() throws on an empty list.
     */
    private fun getMembershipName(memberships: List<Membership>): String {
        Logger.trace()
        val membershipsWithEndDate = memberships.filter { it.endDate != null }
        if (membershipsWithEndDate.isNotEmpty()) {
            return membershipsWithEndDate.sortedByDescending { it.endDate }.first().name
                ?: resources.getString(R.string.home_passes_available)
        }
        // sortedBy puts null names before non-null ones, so a nameless membership wins here and
        // yields the fallback string.
        return memberships.sortedBy { it.name }.first().name
            ?: resources.getString(R.string.home_passes_available)
    }

    /**
     * Prefers active memberships, then the alphabetically first unexpired credit, then the default
     * string.
     */
    private fun getMembershipNameOrDefault(): String {
        Logger.trace()
        val activeMemberships = memberships.filter { it.isActive == true }
        if (activeMemberships.isNotEmpty()) {
            return getMembershipName(activeMemberships)
        }
        val unexpiredCredits = credits.filter { it.expired == false }
        if (unexpiredCredits.isNotEmpty()) {
            return unexpiredCredits.sortedBy { it.name }.first().name
                ?: resources.getString(R.string.home_passes_available)
        }
        return resources.getString(R.string.home_passes_available)
    }

    private suspend fun checkSurveyForReservation(reservations: List<Reservation>) {
        Logger.trace()
        // Only the first reservation is checked; the list comes from the START_DATE_TIME_DESC
        // query, so that is the one with the latest start. An empty list, or a class that has not
        // ended, stops here.
        val mostRecentReservation = reservations.firstOrNull() ?: return
        Logger.verbose { "most recent reservation = $mostRecentReservation" }
        val reservation = mostRecentReservation.takeIf { it.isClassEnded() } ?: return
        // A stored survey row for this reservation means nothing more is done, and a class without
        // instructors cannot be rated. Otherwise the CSAT status for the first instructor is
        // collected and joined, so this function returns only after that flow completes.
        val survey = roomDatabase.customerSurveyDao.findByReservationId(reservation.id.toInt())
        if (survey != null) {
            if (survey.isSurveyCompleted) {
                Logger.verbose { "Customer Survey already completed for reservation=$reservation" }
            } else {
                Logger.verbose { "Customer Skipped Survey for $reservation" }
            }
        } else if (reservation.scheduledClass.instructors.isEmpty()) {
            Logger.verbose {
                "Cannot rate this class since instructors were not present in this class reservation=$reservation"
            }
        } else {
            // Only the first instructor is looked up; when the server says the survey is due,
            // ReservationInstructorSync queues the dialog by the review-prompt rules.
            accountRepository.fetchCsat(reservation.scheduledClass.instructors[0].name)
                .onEach(ReservationInstructorSync(reservation)::invoke)
                .flowOn(dispatcher.ioDispatcher)
                .launchIn(coroutineScope)
                .join()
        }
    }

    /**
     * Passes the minor flag along with the id so the analytics wrapper can act on it.
     */
    private fun identifyUser(userId: String, isUserAMinor: Boolean) {
        Logger.trace()
        mixpanelAPIWrapper.identify(userId, isUserAMinor, preferenceHelper)
    }

    /**
     * Needs the combined-load fields to be set; the finished list is sent as GamificationStepDone.
     */
    private fun publishComponents() {
        Logger.trace()
        val components = buildHomeComponents()
        stateCallback.state = HomeEvent.GamificationStepDone(components)
    }

    private fun handleFormException(ex: FormException) {
        Logger.trace()
        when (val formErrors = ex.formErrors) {
            is AdvertisingFormErrors -> {
                Logger.verbose { "AdvertisingFormErrors, ex=$ex" }
                // Only the first userId message is turned into a field error.
                val errorsMap = mutableSetOf<ValidationError>()
                formErrors.userId.takeIf {
                    it.isNotEmpty()
                }?.let {
                    val message = ValidationError.UserId(it.first())
                    errorsMap.add(message)
                }
                // Invalid is sent even when the set is empty, and the first non-field message, if
                // any, follows as a separate Message.
                stateCallback.state = HomeEvent.Invalid(errorsMap)
                formErrors.non_field_errors.takeIf {
                    it.isNotEmpty()
                }?.let {
                    stateCallback.state = HomeEvent.Message(it.first())
                }
            }
            else -> {
                Logger.verbose { "ex.formErrors else, ex=$ex" }
                val errors = formErrors.non_field_errors
                if (errors != null) {
                    if (errors.isNotEmpty()) {
                        val firstError = errors.first()
                        // A first error containing the localized first-class check-in text opens
                        // the first-time check-in dialog with localized title and description. Any
                        // other first error is shown as a message.
                        if (firstError.contains(resources.getString(R.string.home_check_in_first_class_error))) {
                            stateCallback.state = HomeEvent.ShowFirstTimeCheckIn(DialogMessage(resources.getString(R.string.home_check_in_first_class_error), resources.getString(R.string.home_dialog_first_class_desc)))
                        } else {
                            stateCallback.state = HomeEvent.Message(firstError)
                        }
                    } else {
                        // An empty non-field list gives the generic localized error; a null list
                        // falls back to mapping the exception itself.
                        val errorMessage =
                            ErrorMapper.localizedString("ex_an_unexpected_error_has_occurred")
                        stateCallback.state = HomeEvent.Error(errorMessage)
                    }
                } else {
                    val errorMessage = ErrorMapper.getErrorMessage(ex)
                    stateCallback.state = HomeEvent.Error(errorMessage)
                }
            }
        }
    }


    /**
     * Handles the combined result for the action recorded at the time. Loading under Refresh sends
     * Logout, and Error sends the mapped message; both return early. Success sends Ignore, waits
     * for the tenant-config job, updates the widget check and may ask for booking-window
     * permission.
     */
    inner class AccountStateCollector2(private val action: HomeAction) {
        private fun stateLogMessage(state: ApiState<*>) = "onEach: accountState=${state}"
        private fun successMessage() = "ApiState.Success"
        private fun errorMessage() = "ApiState.Error"
        private fun loadingMessage() = "ApiState.Loading"

        suspend operator fun invoke(state: ApiState<*>) {
            AppLogger.v { stateLogMessage(state) }
            when (state) {
                is ApiState.Loading -> {
                    AppLogger.v { loadingMessage() }
                    if (action is HomeAction.Refresh) {
                        stateCallback(HomeEvent.Logout)
                    }
                    return
                }
                is ApiState.Success -> {
                    AppLogger.v { successMessage() }

                    stateCallback(HomeEvent.Ignore)
                    // join on a null job returns at once; otherwise it waits until the
                    // tenant-config collection has finished and queued any URL dialog.
                    yearInReviewJob?.join()
                }
                is ApiState.Error -> {
                    AppLogger.v { errorMessage() }
                    val errorMessage = ErrorMapper.getErrorMessage(state.throwable)
                    stateCallback(HomeEvent.Error(errorMessage))
                    return
                }
            }

            ClassInSessionChecker.checkClassInSession(widgetManager, preferenceHelper)

            account.upcomingBookingNotificationDateTime
            // When the flag is on, the permission request carries the account's upcoming
            // notification time and the name of its home location, which may be null.
            if (featureFlagManager.getShouldShowBookingWindowNotification()) {
                stateCallback(HomeEvent.RequestBookingWindowPermission(
                    upcomingBookingNotificationDateTime = account.upcomingBookingNotificationDateTime,
                    homeLocation = account.homeLocation?.name
                ))
            }

        }
    }

    /**
     * Runs the survey check only when the tenant has mobile CSAT enabled and the past reservations
     * list is non-empty.
     */
    inner class CsatDialogCoroutine(private val state: ApiState<*>) {
        private fun csatEnabledMessage() = "HomeStateMachine : CSAT dialog is enabled"

        suspend operator fun invoke(scope: CoroutineScope) {

            // The cast holds only because the combine block returns earlier for every non-Success
            // state.
            val state = state as ApiState.Success<*>
            if (sharedPrefsRepository.tenantConfig.isMobileCSATEnabled && (state.model as List<*>).isNotEmpty()) {
                AppLogger.v { csatEnabledMessage() }
                checkSurveyForReservation(state.model as List<Reservation>)
            }
        }
    }

    /**
     * Passes on only the activity event types that are handled here.
     */
    internal class ActivityEventFlow(private val input: Flow<Any>) : Flow<Any> {
        /**
         * Wraps the downstream collector so only the listed event types reach it.
         */
        override suspend fun collect(collector: FlowCollector<Any>) {
            /**
             * Forwards matching events to [collector].
             */
            class ActivityEventCollector(private val collector: FlowCollector<Any>) :
                FlowCollector<Any> {
                override suspend fun emit(activityEvent: Any) {
                    // Every upstream event is cast to TextContent, so a value of any other type
                    // throws ClassCastException during collection.
                    val activityEvent2 = activityEvent as TextContent
                    AppLogger.v { "filter: ActivityEvent=$activityEvent2" }

                    // ReservationCancelled, ActivityMessage, HideMaintenanceBanner,
                    // ShowFifthTabEvent and LaunchGamificationWebViewEvent pass through unchanged;
                    // anything else is dropped.
                    if (activityEvent2 is ReservationCancelled
                         || activityEvent2 is ActivityMessage || activityEvent2 is HideMaintenanceBanner
                        || activityEvent2 is ShowFifthTabEvent || activityEvent2 is LaunchGamificationWebViewEvent) {
                        collector.emit(activityEvent)
                    }
                }
            }

            input.collect(ActivityEventCollector(collector))
        }
    }
    /**
     * Subclassing keeps List<TileWithComponents> in the generic superclass, where Gson reads it
     * through .type when parsing the cached JSON.
     */
    class TileListTypeToken : TypeToken<List<TileWithComponents>>()


    /**
     * Orders credits by expiration date ascending; compareValues puts a null date before any
     * non-null date.
     */
    class CreditExpirationComparator : Comparator<Credit> {
        override fun compare(lhs: Credit, rhs: Credit): Int {
            return compareValues(lhs.expirationDate, rhs.expirationDate)
        }
    }

    /**
     * Orders memberships by next charge date ascending, with null dates first.
     */
    class MembershipNextChargeComparator : Comparator<Membership> {
        override fun compare(lhs: Membership, rhs: Membership): Int {
            return compareValues(lhs.nextChargeDate, rhs.nextChargeDate)
        }
    }

    /**
     * Orders memberships by end date ascending, with null dates first.
     */
    class MembershipEndDateComparator : Comparator<Membership> {
        override fun compare(lhs: Membership, rhs: Membership): Int {
            return compareValues(lhs.endDate, rhs.endDate)
        }
    }



    /**
     * Acts on the CSAT response for one reservation; Loading and Error are only logged.
     */
    inner class ReservationInstructorSync(private val reservation: Reservation){
        suspend operator fun invoke(state: ApiState<XGShowCsatResponse>) {
            when (state) {
                is ApiState.Loading -> AppLogger.v { loadingStateMessage() }
                is ApiState.Success -> {
                    AppLogger.v { successStateMessage() }
                    // When a survey is due, the stored survey for the first instructor decides the
                    // call. The same reservation goes to promptIfEligible, a different reservation
                    // goes to checkAndPrompt, and no stored survey goes to addReservationItem.
                    // Each call is given launchDialogQueue.
                    if (state.model.shouldCompleteSurvey) {
                        // Always check against first instructor only
                        val survey =
                            NotificationRepository.fetchCustomerSurveyForInstructor(
                                roomDatabase.customerSurveyDao,
                                reservation.scheduledClass.instructors[0].id
                            )
                        if (survey != null) {
                            AppLogger.v { instructorExistsMessage() }

                            // The ids are compared as strings, so the numeric reservationId of the
                            // survey is converted first.
                            if(reservation.id == survey.reservationId.toString()){
                                ReviewPromptManager.promptIfEligible(
                                    settingsHolder = marianaSettings,
                                    dialogStates = launchDialogQueue,
                                    customerSurveyEntity = survey,
                                    reservation = reservation, isIncentivePromptShown = false, classNotificationDao = roomDatabase.customerSurveyDao
                                )

                            }
                            else{
                                AppLogger.v { newReservationMessage() }
                                ReviewPromptManager.checkAndPrompt(
                                    classNotificationDao = roomDatabase.customerSurveyDao,
                                    reservation = reservation,
                                    settingsHolder = marianaSettings,
                                    dialogStates = launchDialogQueue
                                )
                            }
                        } else {
                            AppLogger.v { attendedWithNewInstructorMessage() }
                            ReviewPromptManager.addReservationItem(roomDatabase.customerSurveyDao, reservation, launchDialogQueue)
                        }
                    }
                }
                is ApiState.Error -> AppLogger.v { errorStateMessage() }
            }
        }

        private fun instructorExistsMessage() = "Instructor exists in the database."
        private fun newReservationMessage() = "New reservation."
        private fun attendedWithNewInstructorMessage() =
            "User has attended a class with new instructor."

        private fun successStateMessage() = "ApiState.Success"
        private fun errorStateMessage() = "ApiState.Error"
        private fun loadingStateMessage() = "ApiState.Loading"

    }
}
