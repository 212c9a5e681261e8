/*
 * Builds one log record per emit call from the event plus the client's current session,
 * application, labels, user and view context, and hands it to the exporter as a one-element list.
 * Context is read when emit runs, so anything changed through the client shows up only in later
 * records.
 */
package otel

import app.common.Severity
import app.instance.InstanceReset
import app.state.StateResetter
import kotlinx.serialization.json.JsonElement
import records.ExportedLog
import session.TelemetryClient

/**
 * Stamps each event with the client's current context and hands it to the exporter.
 */
class TelemetrySdk(private val client: TelemetryClient, private val exporter: LogExporter) {

    fun emit(type: String, severity: Severity, message: String, attributes: Map<String, JsonElement> = emptyMap()) {
        // Read once, so the labels and view context in the record come from the same options
        // object.
        val options = client.config.options
        exporter.export(
            listOf(
                ExportedLog(
                    timestamp = System.currentTimeMillis(),
                    type = type,
                    severity = severity.name,
                    message = message,
                    sessionId = client.sessionId,
                    sequence = InstanceReset.next(),
                    environment = client.environment,
                    application = client.applicationName,
                    version = client.applicationVersion,
                    labels = options.labels,
                    userContext = client.userContext,
                    viewContext = options.viewContext,
                    snapshotContext = StateResetter.snapshot,
                    attributes = attributes,
                )
            )
        )
    }
}
