/*
 * Turns the class-list stream for one chosen day into a list of UI components and hands it, with
 * paging numbers, to a ListListener. It also routes list paging and scrolling actions to other
 * receivers. loadClassesForDate subscribes to the session flow and narrows it to the requested day
 * through DateFilteredClassFlow. It then drops repeated values and builds the header, class rows,
 * spacer, dividers and empty placeholder. Only one load runs at a time, because each call cancels
 * the job stored by the previous call. onAction works independently of the load.
 */
package app.schedule

import javax.inject.Inject

import app.analytics.DispatcherPair
import app.analytics.formatDateInTimeZone
import app.analytics.isSameDay
import app.feedback.holders.Component as UIModel
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.PaginatedScheduledClasses
import com.caldano.gritty.ui.components.ClassComponent
import com.caldano.gritty.ui.components.NoClassesComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.AppLogger
import kotlinx.coroutines.flow.distinctUntilChanged as p
import app.activityevents.PaymentSession
import app.activityevents.ResultCallback
import java.util.Date
import java.util.TimeZone
import app.schedule.BufferConfig as LoadNextPage
import app.schedule.PagingState as ClassListAction
import app.di2.ForPage

class ClassListPresenter @Inject constructor(
    private val dispatcher: DispatcherPair,
    private val recyclerViewScrollingEventRelay: ScheduleStateMachine,
    private val classListReceiver: PaymentSession<Pair<Date, ApiState<PaginatedScheduledClasses>>>,
    private val classListStateCallback: ListListener,
    private val loadNextPageEventSender: ResultCallback<LoadNextPage>,
    @ForPage
    private val coroutineScope: CoroutineScope
) {

    init {
        AppLogger.logConstructor()
    }

    /**
     * Holds the collection started by the latest loadClassesForDate; it is null until the first
     * call.
     */
    private var loadJob: Job? = null

    fun loadClassesForDate(date: Date) {
        AppLogger.logMethod { "date=$date" }
        // Cancelling first keeps updates for an earlier day from reaching the callback after the
        // date changes.
        loadJob?.cancel()
        val dataFlow = classListReceiver.session()
        // p() drops a value equal to the one just before it, so an unchanged date-and-state pair
        // does not rebuild the list. Filtering by day happens before that check, so only same-day
        // values are compared. flowOn runs the filtering, comparison and list building on the main
        // dispatcher, and launchIn starts collection in the page scope.
        loadJob = DateFilteredClassFlow(dataFlow, date).p().onEach { classData ->
            AppLogger.logVerbose { "onEach: classListReceiver classData=$classData" }
            val classListDate = classData.first
            val classListState = classData.second
            // A missing model or pagination gives page 0, which the page-one checks below treat as
            // a first page. An unknown page count becomes Int.MAX_VALUE.
            val currentPage = classListState.model?.pagination?.page ?: 0
            val maxPages = classListState.model?.pagination?.pages ?: Int.MAX_VALUE

            val uiModelList = mutableListOf<UIModel>()
            // Only pages 0 and 1 get the date header, formatted in the device's default time zone,
            // so later pages arrive without it.
            if (currentPage <= 1) {
                uiModelList.add(
                    TextComponent(
                        "0",
                        classListDate.formatDateInTimeZone(TimeZone.getDefault()),
                        16
                    )
                )
            }

            // Each class adds a row and then a divider keyed by its class id. The last class also
            // gets a 64 spacer between its row and its divider. For page 2 with two classes, the
            // list is row, divider, row, spacer, divider, with no header.
            classListState.model?.scheduledClasses?.forEachIndexed { index, scheduledClass ->
                uiModelList.add(ClassComponent(scheduledClass, true))
                classListState.model?.let { model ->
                    if (index == model.scheduledClasses?.lastIndex) {
                        uiModelList.add(
                            SpacerComponent(
                                "LastDivider",
                                64
                            )
                        )
                    }
                }
                uiModelList.add(
                    DividerComponent("Class Divider: ${scheduledClass.classEntity.id}")
                )
            }

            // After a Success or Error with no class row on page 0 or 1, a NoClassesComponent is
            // added. Any other state only logs a warning, yet the list built so far is still sent
            // below.
            when (classListState) {
                is ApiState.Success, is ApiState.Error -> {
                    // Only the first page shows the empty placeholder
                    if (uiModelList.find { it is ClassComponent } == null && currentPage <= 1) {
                        uiModelList.add(
                            NoClassesComponent()
                        )
                    }
                }
                else -> AppLogger.logWarning { "unexpected classListState=$classListState" }
            }

            val classListAction = ClassListState.ClassList(
                uiModelList,
                currentPage,
                maxPages
            )
            // Every rebuilt list goes out together with currentPage and maxPages, including lists
            // with no classes.
            classListStateCallback.accept(classListAction)
        }.flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * LastClassReached forwards its current and max page as a LoadNextPage request. Empty sends
     * true and Idle sends false to the scrolling relay.
     */
    fun onAction(action: ClassListAction) {
        AppLogger.logMethod()
        when (action) {
            is ClassListAction.LastClassReached -> {
                AppLogger.logVerbose { "ClassListAction.LastClassReached - postEvent LoadNextPage(currentPage = ${action.currentPage}, maxPage = ${action.maxPage})" }
                loadNextPageEventSender.onResult(LoadNextPage(action.currentPage, action.maxPage))
            }
            is ClassListAction.Empty -> {
                AppLogger.logVerbose { "ClassListAction.ScrollingStarted - postEvent true" }
                recyclerViewScrollingEventRelay.onResult(true)
            }
            is ClassListAction.Idle -> {
                AppLogger.logVerbose { "ClassListAction.ScrollingStopped - postEvent false" }
                recyclerViewScrollingEventRelay.onResult(false)
            }
        }
    }

    // Passes on only the class lists whose date falls on the requested day
    internal class DateFilteredClassFlow(
        private val flow: Flow<Pair<Date, ApiState<PaginatedScheduledClasses>>>,
        private val date: Date
    ) : Flow<Pair<Date, ApiState<PaginatedScheduledClasses>>> {

        /**
         * Collects the upstream flow in the caller's coroutine. It re-emits into the given
         * collector only those values whose date isSameDay as the requested date, and drops all
         * others silently.
         */
        override suspend fun collect(collector: FlowCollector<Pair<Date, ApiState<PaginatedScheduledClasses>>>) {
            flow.collect(object : FlowCollector<Pair<Date, ApiState<PaginatedScheduledClasses>>> {
                override suspend fun emit(value: Pair<Date, ApiState<PaginatedScheduledClasses>>) {
                    AppLogger.logVerbose { "filter: Pair<Date, ApiState<PaginatedScheduledClasses>>=$value" }
                    if (value.first.isSameDay(date)) {
                        collector.emit(value)
                    }
                }
            })
        }
    }
}
