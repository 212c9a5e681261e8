package app.schedule

import app.logging.AppLogger

/**
 * A request for the page after [currentPage] of the schedule, where [lastPage] is the last page
 * the server reported. (0, Int.MAX_VALUE) asks for the first page with no known end.
 */
data class BufferConfig(val currentPage: Int, val lastPage: Int) {
    init {
        AppLogger.log()
    }
}
