package app.schedule

import android.content.res.Resources
import app.logging.AppLogger
import app.feedback.holders.Component as Durable
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import com.caldano.gritty.ui.components.InstructorSelectionComponent
import com.caldano.gritty.ui.components.labels.RowCheckboxComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.navigation.Navigator
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dordera.RowLabelEventRelay
import kotlinx.coroutines.CoroutineScope

@Suppress("TooManyFunctions")
class FilterOptionsPresenter(
    private val rowLabelEventRelay: RowLabelEventRelay,
    private val coroutineScope: CoroutineScope,
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics,
    private val stateCallback: ItemClickListener,
    private val resources: Resources
) {

    init {
        AppLogger.logConstruct()
    }

    /**
     * Set only by Init. Closed and the selection handler read these, so Closed before any Init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var filterType: FilterType
    private lateinit var currentScheduleFilter: ScheduleFilter
    private lateinit var scheduleFilterOptions: ScheduleFilterOptions

    /**
     * Idle touches none of the lateinit fields, so it is the only action that works before Init.
     */
    fun onAction(action: ScheduleFilterState) {
        AppLogger.logStart()
        when (action) {
            is ScheduleFilterState.Init -> {
                AppLogger.logMessage { "FilterOptionsAction.Init" }
                filterType = action.filterType
                currentScheduleFilter = action.scheduleFilter
                scheduleFilterOptions = action.scheduleFilterOptions

                // title string resource for the selected filter type
                val newTitle = when (filterType) {
                    FilterType.CLASS_TYPE -> resources.getString(2131886152)
                    FilterType.ROOM -> resources.getString(2131886153)
                    FilterType.INSTRUCTOR -> resources.getString(2131886154)
                }
                stateCallback.onItemClick(FilterOptionsState.TitleUpdated(newTitle))

                // The title goes out before the first component list.
                val components = buildFilterComponents(currentScheduleFilter, scheduleFilterOptions, filterType)
                stateCallback.onItemClick(FilterOptionsState.ComponentsUpdated(components))

                // Selections are collected in coroutineScope and stop only when that scope is
                // cancelled. Each Init launches another collector.
                rowLabelEventRelay.events().filterIsInstance<RowLabelEventRelay.Companion.RowLabelSelected>().onEach { rowCheckbox ->
                    AppLogger.logMessage { "onEach: selectedRow=$rowCheckbox" }
                    // Lists are searched in a fixed order: instructors, then rooms, then class
                    // types. If an id appears in more than one list, the earliest list wins, and
                    // return@onEach skips the rest. An id found in no list changes nothing and
                    // emits nothing.
                    scheduleFilterOptions.instructors.find { it.id == rowCheckbox.id }?.let { foundInstructor ->
                        AppLogger.logMessage { "find instructor=$foundInstructor" }
                        // Membership is tested with equals but removal matches by id only, so an
                        // entry with the same id and other fields differing is not treated as
                        // selected.
                        if (currentScheduleFilter.instructors.contains(foundInstructor)) {
                            val instructors = currentScheduleFilter.instructors.filter {
                                AppLogger.logMessage { "filter: Instructor=$it" }
                                it.id != foundInstructor.id
                            }
                            currentScheduleFilter = currentScheduleFilter.copy(instructors = instructors)
                        } else {
                            // Analytics are tracked only when an item is added, never when it is
                            // removed.
                            eventAnalytics.track(AnalyticsEvent2.SCHEDULE_FILTER_INSTRUCTOR_TAPPED)
                            val instructors = currentScheduleFilter.instructors.toMutableList().apply {
                                add(foundInstructor)
                            }
                            currentScheduleFilter = currentScheduleFilter.copy(instructors = instructors)
                        }
                        // After every toggle the whole component list is rebuilt, so each checkbox
                        // reflects currentScheduleFilter.
                        stateCallback.onItemClick(
                            FilterOptionsState.ComponentsUpdated(
                                buildFilterComponents(
                                    currentScheduleFilter,
                                    scheduleFilterOptions,
                                    filterType
                                )
                            )
                        )
                        return@onEach
                    }
                    scheduleFilterOptions.classRooms.find { it.id == rowCheckbox.id }?.let { foundClassRoom ->
                        AppLogger.logMessage { "find classRoom=$foundClassRoom" }
                        if (currentScheduleFilter.rooms.contains(foundClassRoom)) {
                            val rooms = currentScheduleFilter.rooms.filter {
                                AppLogger.logMessage { "filter: ClassRoom=$it" }
                                it.id != foundClassRoom.id
                            }
                            currentScheduleFilter = currentScheduleFilter.copy(rooms = rooms)
                        } else {
                            eventAnalytics.track(AnalyticsEvent2.SCHEDULE_FILTER_CLASSROOM_TAPPED)
                            val rooms = currentScheduleFilter.rooms.toMutableList().apply {
                                add(foundClassRoom)
                            }
                            currentScheduleFilter = currentScheduleFilter.copy(rooms = rooms)
                        }
                        stateCallback.onItemClick(
                            FilterOptionsState.ComponentsUpdated(
                                buildFilterComponents(
                                    currentScheduleFilter,
                                    scheduleFilterOptions,
                                    filterType
                                )
                            )
                        )
                        return@onEach
                    }
                    scheduleFilterOptions.classTypes.find { it.id == rowCheckbox.id }?.let { foundClassType ->
                        AppLogger.logMessage { "find classTypes=$foundClassType" }
                        if (currentScheduleFilter.classTypes.contains(foundClassType)) {
                            val classTypes = currentScheduleFilter.classTypes.filter {
                                AppLogger.logMessage { "filter: ClassType=$it" }
                                it.id != foundClassType.id
                            }
                            currentScheduleFilter = currentScheduleFilter.copy(classTypes = classTypes)
                        } else {
                            eventAnalytics.track(AnalyticsEvent2.SCHEDULE_FILTER_CLASS_TYPE_TAPPED)
                            val classTypes = currentScheduleFilter.classTypes.toMutableList().apply {
                                add(foundClassType)
                            }
                            currentScheduleFilter = currentScheduleFilter.copy(classTypes = classTypes)
                        }
                        stateCallback.onItemClick(
                            FilterOptionsState.ComponentsUpdated(
                                buildFilterComponents(
                                    currentScheduleFilter,
                                    scheduleFilterOptions,
                                    filterType
                                )
                            )
                        )
                        return@onEach
                    }
                }.launchIn(coroutineScope)
            }
            // Leaves the screen without touching the filter state.
            ScheduleFilterState.Idle -> {
                AppLogger.logMessage { "FilterOptionsAction.CloseOptions - navigator.navigateBack" }
                navigator.popToRoot()
            }
            ScheduleFilterState.Closed -> {
                AppLogger.logMessage { "FilterOptionsAction.ResetOptions" }
                // Clears only the list for the filter type on screen and keeps the other two. For
                // example, in ROOM mode with two rooms and one instructor selected, the result has
                // no rooms and still one instructor.
                val resetFilter = currentScheduleFilter.copy(
                    instructors = if (filterType == FilterType.INSTRUCTOR) emptyList() else copyCurrentScheduleFilter().instructors,
                    classTypes = if (filterType == FilterType.CLASS_TYPE) emptyList() else copyCurrentScheduleFilter().classTypes,
                    rooms = if (filterType == FilterType.ROOM) emptyList() else copyCurrentScheduleFilter().rooms
                )
                currentScheduleFilter = resetFilter
                stateCallback.onItemClick(
                    FilterOptionsState.ComponentsUpdated(
                        buildFilterComponents(
                            currentScheduleFilter,
                            scheduleFilterOptions,
                            filterType
                        )
                    )
                )
            }
        }
    }

    /**
     * Builds one selectable row per option, each followed by a divider. Three options give six
     * components, ending with a divider, and no options give an empty list. Only the list for
     * filterType is shown.
     */
    fun buildFilterComponents(
        scheduleFilter: ScheduleFilter,
        scheduleFilterOptions: ScheduleFilterOptions,
        filterType: FilterType
    ): List<Durable> {
        AppLogger.logStart()

        val components = mutableListOf<Durable>()
        when (filterType) {
            FilterType.INSTRUCTOR -> {
                AppLogger.logMessage { "FilterType.INSTRUCTOR" }
                scheduleFilterOptions.instructors.forEachIndexed { index, instructor ->
                    components.add(
                        InstructorSelectionComponent(
                            instructor = instructor,
                            isSelected = scheduleFilter.instructors.contains(instructor),
                            labelStyle = 2131951913
                        )
                    )
                    // The index in the key keeps divider keys unique within the list. The same
                    // index yields the same key on every rebuild.
                    components.add(
                        DividerComponent(
                            id = "Instructor Divider: $index",
                            startPaddingDp = 16,
                            endPaddingDp = 16
                        )
                    )
                }
            }
            FilterType.ROOM -> {
                AppLogger.logMessage { "FilterType.ROOM" }
                scheduleFilterOptions.classRooms.forEachIndexed { index, classRoom ->
                    components.add(
                        RowCheckboxComponent(
                            label = classRoom.name,
                            isSelected = scheduleFilter.rooms.contains(classRoom),
                            id = classRoom.id,
                            labelStyle = 2131951913,
                            horizontalPadding = 16,
                        )
                    )
                    components.add(
                        DividerComponent(
                            id = "Room Divider: $index",
                            startPaddingDp = 16,
                            endPaddingDp = 16
                        )
                    )
                }
            }
            FilterType.CLASS_TYPE -> {
                AppLogger.logMessage { "FilterType.CLASS_TYPE" }
                scheduleFilterOptions.classTypes.forEachIndexed { index, classType ->
                    components.add(
                        RowCheckboxComponent(
                            // unnamed class types fall back to a generic label with their id
                            label = classType.name ?: "${GrittyApplication.instance.resources.getString(2131886274)}: ${classType.id}",
                            isSelected = scheduleFilter.classTypes.contains(classType),
                            id = classType.id,
                            labelStyle = 2131951913,
                            horizontalPadding = 16
                        )
                    )
                    components.add(
                        DividerComponent(
                            id = "ClassType Divider: $index",
                            startPaddingDp = 16,
                            endPaddingDp = 16
                        )
                    )
                }
            }
        }

        AppLogger.logMessage { "components=$components" }
        return components
    }

    /**
     * A data class copy is shallow, so the returned filter shares its lists with
     * currentScheduleFilter. This needs Init to have run first.
     */
    fun copyCurrentScheduleFilter(): ScheduleFilter {
        return currentScheduleFilter.copy()
    }
}
