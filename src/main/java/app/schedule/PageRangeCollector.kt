/*
 * Page-limit gate used inside PageRangeFlow. It logs each config before checking it.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only proceed if there are additional pages to fetch
 */
class PageRangeCollector(private val collector: FlowCollector<BufferConfig>) :
    FlowCollector<BufferConfig> {
    override suspend fun emit(value: BufferConfig) {
        AppLogger.log { "currentPage: ${value.currentPage}" }
        // Compares the next page number against lastPage. With lastPage 5, currentPage 4 passes,
        // but currentPage 5 is dropped.
        val currentPage = 1 + value.currentPage
        if (currentPage <= value.lastPage) {
            collector.emit(value)
        }
    }
}
