/*
 * Bundles the selected date, locations, next-page buffer config and filter into one value, logged
 * on creation.
 */
package app.schedule

import app.logging.AppLogger

data class CombinedScheduleState(
    val selectedDate: ScheduleEvent.DateSelected,
    val selectedLocations: SelectedLocations,
    val loadNextPageEvent: BufferConfig,
    val filter: ScheduleFilter
) {

    init {
        AppLogger.info()
    }
}
