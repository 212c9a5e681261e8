/*
 * Passes on only strings that contain a non-whitespace character; empty or blank values are logged
 * and dropped.
 */
package app.schedule

import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class NonBlankQueryCollector(private val collector: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        AppLogger.log { "RegionId: $value" }
        if (value.isNotBlank()) {
            collector.emit(value)
        }
    }
}
