package otel

/**
 * The SDK's record pipeline: [sdk] turns events into records, [logExporter] sends them.
 */
interface TelemetryProvider {
    val sdk: TelemetrySdk
    val logExporter: LogExporter
    fun shutdown()
}
