/*
 * Pairs one page of scheduled classes with the pagination data returned alongside it.
 */
package com.caldano.gritty.repository.models

import com.caldano.gritty.api.models.Pagination
import app.logging.AppLogger
data class PaginatedScheduledClasses(
        val scheduledClasses: List<ScheduledClass>,
        val pagination: Pagination
) {
    init {
        AppLogger.logv()
    }

}
