package app.schedule

import app.logging.AppLogger
import app.feedback.holders.Component
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import com.caldano.gritty.ui.components.FilterSubHeaderComponent
import com.caldano.gritty.ui.components.InstructorSelectionComponent
import com.caldano.gritty.ui.components.labels.RowCheckboxComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent

class ScheduleFilterComponents {
    init {
        AppLogger.logInit()
    }

    /**
     * Builds three sections in fixed order: instructors, class types, rooms. Each is a sub-header
     * followed by either its option rows or an empty-state block.
     */
    fun buildFilterComponents(
        scheduleFilter: ScheduleFilter,
        scheduleFilterOptions: ScheduleFilterOptions
    ): List<Component> {
        AppLogger.logEntry()
        val components = mutableListOf<Component>()

        val instructors = buildList {
            // At most three options show, each followed by its own divider; e.g. five instructors
            // give three rows, three dividers and a view-all link.
            scheduleFilterOptions.instructors.take(3).forEachIndexed { index, instructor ->
                add(
                    InstructorSelectionComponent(
                        instructor,
                        scheduleFilter.instructors.contains(instructor),
                        R.style.text_body2_description
                    )
                )
                // The index keeps divider keys distinct within a section, and the prefix keeps
                // them distinct across sections.
                add(DividerComponent("Instructor Divider: $index", startPaddingDp = 16, endPaddingDp = 16))
            }
        }

        // numSelected counts every selected instructor, including ones past the first three shown.
        components += FilterSubHeaderComponent(
            filterType = FilterType.INSTRUCTOR,
            count = scheduleFilter.instructors.size,
            hasMoreOptions = scheduleFilterOptions.instructors.size > 3
        )
        // Empty options produce spacer, message, spacer instead of rows, so the header never
        // stands alone.
        if (instructors.isNotEmpty()) {
            components += instructors
        } else {
            components += SpacerComponent("Instructor Options Top Spacer", 8)
            components += TextComponent(
                id = "Empty Instructor Options",
                content = GrittyApplication.context().resources.getString(R.string.no_options_available)
            )
            components += SpacerComponent("Empty Instructor Options Top Spacer", 8)
        }

        // Unnamed class types fall back to the localized label plus ": " and the id, e.g. id "7"
        // reads "<label>: 7".
        val classTypes = buildList {
            scheduleFilterOptions.classTypes.take(3).forEachIndexed { index, classType ->
                add(
                    RowCheckboxComponent(
                        classType.id,
                        classType.name
                            ?: GrittyApplication.context().resources.getString(R.string.class_search_in_studio) + ": " + classType.id,
                        scheduleFilter.classTypes.contains(classType),
                        labelStyle = R.style.text_body2_description
                    )
                )
                add(DividerComponent("ClassType Divider: $index", startPaddingDp = 16, endPaddingDp = 16))
            }
        }

        components += FilterSubHeaderComponent(
            filterType = FilterType.CLASS_TYPE,
            count = scheduleFilter.classTypes.size,
            hasMoreOptions = scheduleFilterOptions.classTypes.size > 3
        )
        if (classTypes.isNotEmpty()) {
            components += classTypes
        } else {
            components += SpacerComponent("ClassType Options Top Spacer", 8)
            components += TextComponent(
                "Empty ClassType Options",
                GrittyApplication.context().resources.getString(R.string.no_options_available)
            )
            components += SpacerComponent("Empty ClassType Options Top Spacer", 8)
        }

        // Checked state relies on the selected set holding options equal to those offered.
        val rooms = buildList {
            scheduleFilterOptions.classRooms.take(3).forEachIndexed { index, classRoom ->
                add(
                    RowCheckboxComponent(
                        classRoom.id,
                        classRoom.name,
                        scheduleFilter.rooms.contains(classRoom),
                        labelStyle = R.style.text_body2_description
                    )
                )
                add(DividerComponent("Room Divider: $index", startPaddingDp = 16, endPaddingDp = 16))
            }
        }

        components += FilterSubHeaderComponent(
            filterType = FilterType.ROOM,
            count = scheduleFilter.rooms.size,
            hasMoreOptions = scheduleFilterOptions.classRooms.size > 3
        )
        if (rooms.isNotEmpty()) {
            components += rooms
        } else {
            components += SpacerComponent("Room Options Top Spacer", 8)
            components += TextComponent(
                "Empty Room Options",
                GrittyApplication.context().resources.getString(R.string.no_options_available)
            )
            components += SpacerComponent("Empty Room Options Top Spacer", 8)
        }

        // The description is built inside the lambda passed to the logger.
        AppLogger.logMessage {
            describeComponents(components)
        }

        return components
    }

    private fun describeComponents(components: List<Any>): String {
        return "components=$components"
    }
}
