/*
 * Turns screen, activity and list events into schedule view updates sent through
 * scheduleStateCallback.onVisit, and builds the cold flows that load classes. The init block
 * starts four collectors in coroutineScope: scroll state, activity results, class taps and page
 * changes. The home location from accountRepository seeds selectedLocationsFlow, whose values pass
 * through four transformLatest stages built from function objects that receive this presenter.
 * acceptScheduleAction routes each ScheduleEvent to a relay, the repository, analytics or
 * navigation. pendingMessage and regionIdStateFlow are written by both location flows, and Dismiss
 * replays the pending values to the view.
 */
package app.schedule

import javax.inject.Inject

import app.activityevents.LoadState
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Location
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import app.activityevents.TextContent as ActivityEvent
import app.activityevents.DefaultPageConfig
import app.activityevents.InitializingViewModel as LoadStateRelay
import app.activityevents.MessageEventFlow
import app.activityevents.PaymentSession
import app.activityevents.ReservationCancelled
import app.activityevents.ResultCallback
import app.activityevents.displayLabel
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsEvent
import app.analytics.DispatcherPair as CoroutineDispatchers
import app.analytics.EventAnalytics
import app.analytics.MixpanelTracker
import com.caldano.gritty.R
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.QueueEvent as ClassRepository
import com.caldano.gritty.repository.models.Completion
import com.caldano.gritty.repository.models.DayWeek
import com.caldano.gritty.repository.models.toDaysOfWeek
import com.caldano.gritty.ui.components.DayListComponent
import com.caldano.gritty.ui.navigation.Navigator
import ui.viewholders.ClickEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import kotlin.math.min
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate

/** The presenter for the Schedule feed screen.
 * Handles the logic for loading, reloading and scrolling.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SchedulePresenter @Inject constructor(
    dispatcher: CoroutineDispatchers,
    activityEventReceiver: PaymentSession<ActivityEvent>,
    classComponentEventReceiver: PaymentSession<ClickEvent>,
    updatePageEventReceiver: PaymentSession<ScheduleEvent.UpdatePage>,
    recyclerViewScrollingEventRelay: ScheduleStateMachine,
    lifecycle: Lifecycle,
    scheduleFilterEventRelay: FilterStore,
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics,
    private val loadNextPageEventRelay: UnlimitedLifecycleCollector,
    private val resources: Resources,
    private val dateSelectEventRelay: ScheduleFilterStateRelay,
    private val locationEventRelay: MessageEventFlow,
    internal val classListEventSender: ResultCallback<Pair<Date, ApiState<*>>>,
    internal val classRepository: ClassRepository,
    private val accountRepository: AccountRepository,
    internal val scheduleStateCallback: VisitListener,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val coroutineScope: CoroutineScope,
) {

    /**
     * Sent to the view on ScheduleEvent.Dismiss when not null, before pendingMessage.
     */
    internal var pendingAction: ScheduleUpdate.FilterDataUpdated? = null
    /**
     * Holds the last location label sent to the view, set by homeLocationFlow and
     * selectedLocationsFlow, so that Dismiss can send it again.
     */
    private var pendingMessage: ScheduleUpdate.LocationUpdated? = null

    /**
     * Written whenever a location carries a region id; regionFlow reads it, and equal assignments
     * emit nothing because it is a StateFlow.
     */
    private val regionIdStateFlow = MutableStateFlow<String?>("")

    /**
     * Set to REFRESHING by the Refresh action before the first page is requested again.
     */
    internal val refreshState = LoadStateRelay(lifecycle, coroutineScope)

    /**
     * Each collector is launched at construction and lives as long as coroutineScope.
     */
    init {
        AppLogger.start()
        // distinctUntilChanged sends one update per change, so true, true, false gives Back then
        // Forward. flowOn sits below onEach, so onVisit runs on the io dispatcher here.
        recyclerViewScrollingEventRelay
                .events()
                .distinctUntilChanged()
                .onEach { isScrolling ->
                    AppLogger.debug { "onEach: isScrolling=$isScrolling" }
                    when (isScrolling) {
                        true -> scheduleStateCallback.onVisit(ScheduleUpdate.Navigation.Back)
                        false -> scheduleStateCallback.onVisit(
                            ScheduleUpdate.Navigation.Forward
                        )
                    }
                }
                .flowOn(dispatcher.ioDispatcher)
                .launchIn(coroutineScope)

        // Both handled cases end in a Refresh, which re-requests the first page; other events only
        // log.
        activityEventReceiver
                .events()
                .onEach { event: ActivityEvent ->
                    AppLogger.debug { "onEach: ActivityEvent=$event" }

                    when (event) {
                        is ReservationCancelled -> {
                            AppLogger.debug { "ReservationCancelled" }

                            // The message is sent before the refresh, so the view gets the text
                            // ahead of the REFRESHING state.
                            scheduleStateCallback.onVisit(ScheduleUpdate.Message(event.text))
                            acceptScheduleAction(ScheduleEvent.Refresh)
                        }
                        // Matched by equality, not by type.
                        DefaultPageConfig -> {
                            AppLogger.debug { "ReserveFlowSucceeded" }

                            acceptScheduleAction(ScheduleEvent.Refresh)
                        }
                        else -> {
                            AppLogger.debug { "other ActivityEvent" }
                        }
                    }
                }
                .flowOn(dispatcher.ioDispatcher)
                .launchIn(coroutineScope)

        // This collector has no flowOn, so getString and onVisit run on the scope's own
        // dispatcher.
        classComponentEventReceiver
                .events()
                .onEach { event: ClickEvent ->
                    AppLogger.debug { "onEach: event=$event" }

                    when (event) {
                        ClickEvent.UntrackedClickSecond -> {
                            AppLogger.debug { "ClassComponentEvent.ClosedClassTapped" }

                            val errorMessage = resources.getString(R.string.closed_class_tap_error)
                            scheduleStateCallback.onVisit(
                                ScheduleUpdate.Message(
                                    errorMessage,
                                ),
                            )
                        }
                        ClickEvent.UntrackedClickFirst -> {
                            AppLogger.debug { "ClassComponentEvent.CancelledClassTapped" }

                            val errorMessage =
                                resources.getString(R.string.cancelled_class_tap_error)
                            scheduleStateCallback.onVisit(
                                ScheduleUpdate.Message(
                                    errorMessage
                                )
                            )
                        }
                        is ClickEvent.TrackClick -> {
                            AppLogger.debug { "ClassComponentEvent.TrackClick" }

                            // Only analytics here; the view gets no update.
                            mixpanelAPIWrapper.track(event.eventTracking)
                        }
                        else -> {
                            AppLogger.warn { "unexpected event=$event" }
                        }
                    }
                }
                .launchIn(coroutineScope)

        // Events without a date are ignored.
        updatePageEventReceiver
                .events()
                .onEach { updatePageEvent: ScheduleEvent.UpdatePage ->
                    AppLogger.debug { "onEach: ScheduleAction.UpdatePage=$updatePageEvent" }

                    val date = updatePageEvent.date
                    if (date != null) {
                        AppLogger.debug { "validDate=$date" }
                        // The page is the day offset from today, so tomorrow gives 1 and yesterday
                        // gives -1.
                        scheduleStateCallback.onVisit(
                            ScheduleUpdate.PageUpdated(computeDaysFromToday(date))
                        )
                    }
                }
                .launchIn(coroutineScope)
    }

    /**
     * Each collection runs the side effects below on every state, so a Loading state with a cached
     * model and then a loaded state with the same model sends LocationUpdated twice. The second
     * region assignment emits nothing.
     */
    val homeLocationFlow: Flow<Location?> =
        accountRepository.syncHomeLocation()
            .filter { homeLocation ->
                AppLogger.log { "filter: ApiState<HomeLocation>=$homeLocation" }
                // Loading states are handled here and not passed downstream
                if (homeLocation is ApiState.Loading) {
                    // Sent for every Loading state, even one without a model.
                    scheduleStateCallback.onVisit(ScheduleUpdate.Hidden)
                    // A Loading state without a model sends only Hidden.
                    homeLocation.model?.let { location ->
                        if (location.regionId == null) {
                            scheduleStateCallback.onVisit(ScheduleUpdate.Idle)
                        } else {
                            val locationUpdated = ScheduleUpdate.LocationUpdated(location.name)
                            scheduleStateCallback.onVisit(locationUpdated)
                            pendingMessage = locationUpdated
                            regionIdStateFlow.value = location.regionId
                        }
                    }
                }
                // Returning false drops Loading states here, so map and onEach see only the other
                // states.
                homeLocation !is ApiState.Loading
            }
            .map { homeLocation ->
                AppLogger.log { "map: ApiState<HomeLocation>=$homeLocation" }
                // A state without a model becomes null, which onEach turns into Idle.
                homeLocation.model
            }
            .onEach { homeLocation ->
                AppLogger.log { "onEach: homeLocation=$homeLocation" }
                // Only regionId is checked; name is passed as it stands.
                if (homeLocation != null && homeLocation.regionId != null) {
                    val locationUpdated = ScheduleUpdate.LocationUpdated(homeLocation.name)
                    scheduleStateCallback.onVisit(locationUpdated)
                    pendingMessage = locationUpdated
                    regionIdStateFlow.value = homeLocation.regionId
                } else {
                    scheduleStateCallback.onVisit(ScheduleUpdate.Idle)
                }
            }


    /**
     * Each relay value changes the view and region before going on to the pipeline.
     */
    private val selectedLocationsFlow = locationEventRelay.events()
            .onEach {
                AppLogger.debug { "onEach: SelectedLocations=$it" }
                // With no region id the view goes idle and regionIdStateFlow keeps its old value, so the
                // last region's classes stay subscribed.
                if (it.regionId == null) {
                    scheduleStateCallback.onVisit(ScheduleUpdate.Idle)
                } else {
                    regionIdStateFlow.value = it.regionId
                    // If displayLabel returns null, the region still changes but no label is sent
                    // and pendingMessage keeps its old value.
                    it.displayLabel()?.run {
                        pendingMessage = ScheduleUpdate.LocationUpdated(this)
                        scheduleStateCallback.onVisit(ScheduleUpdate.LocationUpdated(this))
                    }
                }
            }
            .onStart {
                // onStart suspends until a home location with a region arrives, so without one no
                // relay value is read and no later stage starts.
                AppLogger.debug { "onStart: FlowCollector<SelectedLocations>=$this" }

                // Starts from the first known home location of the account.
                val homeLocation = homeLocationFlow
                        .filter { location -> location?.regionId != null }
                        .distinctUntilChanged()
                        .onEach { location -> AppLogger.debug { "homeLocation=$location" } }
                        .filterNotNull()
                        .first()

                // Calling first() collects homeLocationFlow, which already sends LocationUpdated
                // and sets the region, and then cancels it.
                AppLogger.debug { "emit(SelectedLocations(setOf($homeLocation), null, ${homeLocation.regionId}))" }

                // Emitted below onEach, so the seed skips the region and label side effects above.
                emit(SelectedLocations(setOf(homeLocation), null, homeLocation.regionId))
            }

    /**
     * regionIdStateFlow is a StateFlow, so selecting the same region again emits nothing and the
     * region's filter options are not queried again. A null or blank region never passes; a
     * refresh queries them again.
     */
    internal val regionFlow = NonBlankQueryFlow(regionIdStateFlow.filterNotNull())
            .transformLatest(LoadScheduleFunction(this)::create)

    // The relay's current value is skipped; only new filter changes pass, after an empty filter.
    internal val scheduleFilterFlow = scheduleFilterEventRelay.events()
            .drop(1)
            .onStart {
                // onStart emits before the relay is collected, so a filter exists even if the
                // relay never changes; drop(1) applies only to relay values.
                AppLogger.debug { "onStart: scheduleFilterFlow" }
                emit(ScheduleFilter())
            }

    /**
     * Each selected date rebuilds the week list for the view, and the event itself still goes
     * downstream.
     */
    internal val dateSelectedFlow = dateSelectEventRelay.events()
            .onEach { dateSelected: ScheduleEvent.DateSelected ->
                AppLogger.debug { "onEach: ScheduleAction.DateSelected=$dateSelected" }

                scheduleStateCallback.onVisit(
                    ScheduleUpdate.DateUpdated(buildDayList(dateSelected.date))
                )
            }

    /**
     * The relay keeps no current value (no replay), so every page request passes, and the onStart
     * seed asks for the first page from offset 0 with no upper limit. Every restart of this stage
     * therefore loads once at once. Events that are not BufferConfig are ignored.
     */
    internal val nextPageFlow = loadNextPageEventRelay.events()
            .filterIsInstance<BufferConfig>()
            .onStart { emit(BufferConfig(0, Int.MAX_VALUE)) }

    /**
     * Each flatMapLatest stage waits for its own flow to emit, so classes load only after a
     * location, a filter, a date and a page request have all arrived. A new value upstream cancels
     * every later stage and restarts it, so changing location resets the date, filter and page
     * subscriptions. Each result is (date, classes state, filter).
     */
    internal val scheduleActionFlow = selectedLocationsFlow
            .transformLatest(CompletionFlowFunction(this)::create)
            .transformLatest(RefreshFlowFunction(this)::create)
            .transformLatest(BookingFlowFunction(this)::create)
            .transformLatest(ClassListFunction(this)::create)
            .flowOn(dispatcher.ioDispatcher)

    /**
     * LocalDate drops the time of day, so the count is in calendar days in the default zone. Today
     * at 23:00 to tomorrow at 01:00 gives 1, not 0.
     */
    private fun computeDaysFromToday(date: Date): Int {
        AppLogger.verbose()

        val start = DateTime()
        val end = DateTime(date)

        return Days.daysBetween(LocalDate(start), LocalDate(end)).days
    }

    /**
     * Here min is the Calendar and min(x, 1) is kotlin.math.min, which is 0 for x = 0 and 1
     * afterwards. The calendar stays on today for the first entry and then moves 7 days each step,
     * giving ten entries from this week to nine weeks ahead.
     */
    fun buildDayList(selectedDate: Date): ArrayList<DayListComponent> {
        AppLogger.verbose()

        // Starts from the current time, not from selectedDate.
        val min = Calendar.getInstance()
        val listDays = ArrayList<DayListComponent>()

        // The same DayWeek value is passed to every entry.
        val daysOfWeek = DayWeek(selectedDate, true)
        for (x in 0..9) {
            min.add(Calendar.DATE, min(x, 1) * 7)
            val dayListComponent = DayListComponent(min.toDaysOfWeek(daysOfWeek))
            listDays.add(dayListComponent)
        }
        return listDays
    }

    /**
     * Branches are checked in order and the first match wins; Dismiss is compared by equality, the
     * others by type.
     */
    fun acceptScheduleAction(scheduleAction: ScheduleEvent) {
        AppLogger.verbose()

        when {
            scheduleAction is ScheduleEvent.DateInit -> {
                AppLogger.debug { "ScheduleAction.Init - postEvent ScheduleAction.DateSelected(${scheduleAction.date}))" }

                // The selected date goes to the date relay, then a separate one-off completion
                // load is launched. It is not cancelled by later calls, so each DateInit starts
                // another.
                dateSelectEventRelay.emit(ScheduleEvent.DateSelected(scheduleAction.date))
                flowOf(Completion).transformLatest(CompletionListFunction(this)::create).launchIn(coroutineScope)
            }

            scheduleAction is ScheduleEvent.LocationSelected -> {
                AppLogger.debug { "ScheduleAction.LocationSelected - postEvent SelectedLocations" }

                // The region comes from the first location, so an empty set throws
                // NoSuchElementException.
                locationEventRelay.emit(
                    SelectedLocations(
                        scheduleAction.locations,
                        null,
                        scheduleAction.locations.first().regionId,
                    )
                )
            }

            scheduleAction is ScheduleEvent.DateSelected -> {
                AppLogger.debug { "ScheduleAction.DateSelected" }

                dateSelectEventRelay.emit(scheduleAction)
            }

            scheduleAction is ScheduleEvent.Refresh -> {
                AppLogger.debug { "ScheduleAction.Refresh - postEvent RefreshEvent.REFRESHING" }
                // Requests offset 0 with Int.MAX_VALUE, the same request as the nextPageFlow seed,
                // so the current pipeline loads again.
                refreshState.emit(LoadState.REFRESHING)
                AppLogger.debug { "postEvent LoadNextPage(0, Int.MAX_VALUE))" }

                loadNextPageEventRelay.emit(BufferConfig(0, Int.MAX_VALUE))
            }

            scheduleAction is ScheduleEvent.RegionSelected -> {
                AppLogger.debug { "ScheduleAction.RegionSelected - postEvent SelectedLocations" }

                // A region choice carries no locations, only the region and its id.
                locationEventRelay.emit(
                    SelectedLocations(
                        Collections.emptySet(),
                        scheduleAction.region,
                        scheduleAction.region.id
                    )
                )
            }

            scheduleAction is ScheduleEvent.UpdateHomeLocation -> {
                AppLogger.debug { "ScheduleAction.UpdateHomeLocation" }

                // Only saves the location; any change to the view comes through the repository's
                // flows.
                accountRepository.saveHomeLocation(scheduleAction.location)
            }

            // Pending action first, then the location label, each only when not null.
            scheduleAction == ScheduleEvent.Dismiss -> {
                AppLogger.debug { "ScheduleAction.RefreshView" }
                pendingAction?.run {
                    scheduleStateCallback.onVisit(this)
                }
                pendingMessage?.run {
                    scheduleStateCallback.onVisit(this)
                }
            }

            scheduleAction is ScheduleEvent.ShowFilter -> {
                AppLogger.debug { "ScheduleAction.ShowFilter" }

                // Both analytics events are recorded before the filter screen opens.
                eventAnalytics.track(AnalyticsAction.SCHEDULE_FILTER_TAPPED)
                mixpanelAPIWrapper.track(AnalyticsEvent.FILTER_SCHEDULE)

                val filterOptions = scheduleAction.filterOptions
                AppLogger.debug { "navigator.push(ScheduleFilterFragment($filterOptions, ${scheduleAction.filter})" }

                // The filter screen receives the current filter and the options carried by the
                // action.
                navigator.openScreen(
                    ScheduleFilterFragment.newInstance(
                        scheduleAction.filter,
                        filterOptions
                    )
                )
            }

            else -> AppLogger.warn { "unexpected scheduleAction=$scheduleAction" }
        }
    }
}
