/*
 * Runs a schedule filter screen by keeping a working filter plus the available options, and
 * rebuilding its components for stateCallback after every change. handleAction with FilterInit
 * must come first, because both lateinit fields are set only there and every other path reads
 * them. Before that, any relay event or action throws UninitializedPropertyAccessException.
 * View-all events open an options fragment whose callback replaces the whole filter, while
 * row-label taps toggle one matching option. Apply and Reset hand the filter to the FilterStore.
 */
package app.schedule

import javax.inject.Inject

import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import com.caldano.gritty.ui.navigation.Navigator
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dordera.RowLabelEventRelay
import app.schedule.ScheduleFilterEvent as ScheduleFilterAction

class ScheduleFilterPresenter @Inject constructor(
    viewAllEventRelay: ReversedLifecycleCollector<FilterType>,
    rowLabelEventRelay: RowLabelEventRelay,
    private val navigator: Navigator,
    private val scheduleFilterUtil: ScheduleFilterComponents,
    private val scheduleFilterEventRelay: FilterStore,
    private val stateCallback: SessionListener,
    private val eventAnalytics: EventAnalytics,
    private val coroutineScope: CoroutineScope
) {
    /**
     * The working filter, changed locally and handed to scheduleFilterEventRelay only on Apply or
     * Reset.
     */
    private lateinit var currentScheduleFilter: ScheduleFilter
    /**
     * Assigned only by FilterInit; row-label ids are matched against its three lists.
     */
    private lateinit var scheduleFilterOptions: ScheduleFilterOptions

    init {
        AppLogger.info()
        // Both collectors run in coroutineScope, so they stop when that scope is cancelled.
        viewAllEventRelay.events().onEach { viewAllResponse ->
            AppLogger.debug { "onEach: viewAllEventRelay.eventFlow filterType=$viewAllResponse - navigator.push(FilterOptionsFragment)" }
            navigator.push(
                FilterOptionsFragment.newInstance(
                    scheduleFilter = currentScheduleFilter,
                    scheduleFilterOptions = scheduleFilterOptions,
                    filterType = viewAllResponse,
                    onOptionsChange = { scheduleFilter ->
                        onFilterChanged(scheduleFilter)
                    }
                )
            )
        }.launchIn(coroutineScope)

        // Only RowLabelSelected events get through; other relay events are dropped.
        rowLabelEventRelay.events().filterIsInstance<RowLabelEventRelay.Companion.RowLabelSelected>().onEach { selection ->
            onRowLabelSelected(selection)
        }.launchIn(coroutineScope)
    }

    private fun onFilterChanged(scheduleFilter: ScheduleFilter) {
        this.currentScheduleFilter = scheduleFilter.copy()
        publishComponents()
    }

    private fun publishComponents() {
        // Every change ends here, so the UI always reflects the latest filter together with its
        // totalCount.
        val components = scheduleFilterUtil.buildFilterComponents(
            currentScheduleFilter,
            scheduleFilterOptions
        )
        stateCallback.accept(
            ScheduleFilterState2.ComponentsUpdated(
                components,
                currentScheduleFilter.totalCount
            )
        )
    }

    // The selected id is looked up among instructors first, then class rooms, then class types.
    private fun onRowLabelSelected(rowLabelSelected: RowLabelEventRelay.Companion.RowLabelSelected) {
        AppLogger.debug { "onEach: rowLabelEventRelay.eventFlow selection=$rowLabelSelected" }
        val id = rowLabelSelected.id

        // The elvis chain tries the next list only when find returns null, since a matched
        // branch's let yields Unit, not null. If an id matches nothing in any list, the tap is
        // ignored, and duplicate ids resolve to the first match.
        scheduleFilterOptions.instructors.find { instructor -> instructor.id == id }?.let { instructor ->
            AppLogger.debug { "find instructor=$instructor" }
            // Toggles membership, and analytics is tracked only when adding. Example: instructors
            // [A(id 1)], tap id 1, contains is true, and filtering keeps ids other than 1, leaving
            // [].
            val selectedInstructors = if (!currentScheduleFilter.instructors.contains(instructor)) {
                eventAnalytics.track(AnalyticsEvent.SCHEDULE_FILTER_INSTRUCTOR_TAPPED)
                currentScheduleFilter.instructors + instructor
            } else {
                currentScheduleFilter.instructors.filter {
                    AppLogger.debug { "filter: Instructor=$it" }
                    it.id != instructor.id
                }
            }

            // copy replaces only the instructor list and keeps rooms, class types and other
            // fields.
            this.currentScheduleFilter = currentScheduleFilter.copy(instructors = selectedInstructors)

            publishComponents()

        } ?: scheduleFilterOptions.classRooms.find { classRoom -> classRoom.id == id }?.let { classRoom ->
            AppLogger.debug { "find classRoom=$classRoom" }
            // Same toggle as instructors, applied to rooms.
            val selectedClassRooms = if (!currentScheduleFilter.rooms.contains(classRoom)) {
                eventAnalytics.track(AnalyticsEvent.SCHEDULE_FILTER_CLASSROOM_TAPPED)
                currentScheduleFilter.rooms + classRoom

            } else {
                currentScheduleFilter.rooms.filter {
                    AppLogger.debug { "filter: ClassRoom=$it" }
                    it.id != classRoom.id
                }
            }

            this.currentScheduleFilter = currentScheduleFilter.copy(rooms = selectedClassRooms)

            publishComponents()

        } ?: scheduleFilterOptions.classTypes.find { classType -> classType.id == id }?.let { classType ->
            AppLogger.debug { "find classTypes=$classType" }
            // Same toggle for class types, reached only when neither instructors nor rooms
            // matched.
            val selectedClassTypes = if (!currentScheduleFilter.classTypes.contains(classType)) {
                eventAnalytics.track(AnalyticsEvent.SCHEDULE_FILTER_CLASS_TYPE_TAPPED)
                currentScheduleFilter.classTypes + classType

            } else {
                currentScheduleFilter.classTypes.filter {
                    AppLogger.debug { "filter: ClassType=$it" }
                    it.id != classType.id
                }
            }

            this.currentScheduleFilter = currentScheduleFilter.copy(classTypes = selectedClassTypes)

            publishComponents()
        }
    }

    fun handleAction(action: ScheduleFilterAction) {
        AppLogger.verbose()

        when (action) {
            is ScheduleFilterAction.FilterInit -> {
                AppLogger.debug { "ScheduleFilterAction.Init" }
                // Stores copies of the incoming values before publishing the first components.
                currentScheduleFilter = action.scheduleFilter.copy()
                scheduleFilterOptions = action.scheduleFilterOptions.copy()
                publishComponents()
            }

            ScheduleFilterAction.Close -> {
                AppLogger.debug { "ScheduleFilterAction.CloseFilter" }
                // Leaves without notifying scheduleFilterEventRelay, so unapplied edits never
                // reach the store.
                navigator.navigateBack()
            }
            ScheduleFilterAction.Apply -> {
                AppLogger.debug { "ScheduleFilterAction.ApplyFilter - postEvent $currentScheduleFilter" }
                // The result is sent before navigating back, so the store has it when the previous
                // screen resumes.
                scheduleFilterEventRelay.onResult(currentScheduleFilter)
                navigator.navigateBack()
            }
            ScheduleFilterAction.Reset -> {
                AppLogger.debug { "ScheduleFilterAction.ResetFilter" }
                // Resets to ScheduleFilter() defaults, updates the UI and the store at once, and
                // stays on this screen.
                this.currentScheduleFilter = ScheduleFilter()
                publishComponents()
                AppLogger.debug { "postEvent $currentScheduleFilter" }
                scheduleFilterEventRelay.onResult(currentScheduleFilter)
            }
        }
    }
}
