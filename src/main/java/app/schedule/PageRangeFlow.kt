/*
 * Wraps a BufferConfig flow so that each collection passes through PageRangeCollector, keeping
 * only configs whose next page is within lastPage.
 */
package app.schedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PageRangeFlow(private val flow: Flow<BufferConfig>) : Flow<BufferConfig> {
    override suspend fun collect(collector: FlowCollector<BufferConfig>) {
        this.flow.collect(PageRangeCollector(collector))
    }
}
