/*
 * Wraps a string flow so that every collection filters out blank values through
 * NonBlankQueryCollector.
 */
package app.schedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonBlankQueryFlow(private val flow: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        this.flow.collect(NonBlankQueryCollector(collector))
    }
}
