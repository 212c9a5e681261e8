/*
 * Closed set of paging states: two singletons and one carrying the current and maximum page; each
 * construction logs from the base init first, then the subclass init.
 */
package app.schedule

import app.logging.AppLogger

sealed class PagingState {
    object Empty : PagingState() {
        init {
            AppLogger.log() /* Initializing */
        }
    }

    object Idle : PagingState() {
        init {
            AppLogger.log() /* Initializing */
        }
    }

    data class LastClassReached(val currentPage: Int, val maxPage: Int) : PagingState() {
        init {
            AppLogger.log() /* Initializing */
        }
    }

    init {
        AppLogger.log() /* Initializing */
    }
}
