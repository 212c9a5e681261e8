package otel

import session.TelemetryClient

/** Sends the client's records to the ingress URL of its options. */
class DefaultTelemetryProvider(client: TelemetryClient) : TelemetryProvider {

    override val logExporter = LogExporter(client.config.options.ingressUrl)

    override val sdk = TelemetrySdk(client, logExporter)

    override fun shutdown() {
        logExporter.shutdown()
    }
}
