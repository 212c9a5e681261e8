package app.telemetry

import android.app.Application
import cleanup.ResourceCleaner
import com.mirora.android.sdk.model.MiroraOptions
import diagnostics.SdkLogger
import instrumentation.Instrumentation
import java.io.IOException
import lifecycle.LifecycleTracker
import app.common.Framework
import model.UserContext
import monitoring.ApplicationMonitor
import otel.DefaultTelemetryProvider
import otel.TelemetryProvider
import records.ExportedLog
import serialization.JsonSupport
import session.DefaultTelemetryClient
import session.TelemetryClient
import views.ViewTracker

/**
 * Wires the Mirora SDK components together in [initialize], forwards calls
 * to the active client and tears everything down in [shutdown].
 */
object MiroraFacade {

    var client: TelemetryClient? = null
    private lateinit var openTelemetry: TelemetryProvider
    private lateinit var application: Application

    /**
     * These getters fall back to empty or default values whenever no client is set, before
     * initialize and after shutdown.
     */
    val labels: Map<String, String>
        get() = client?.config?.options?.labels ?: emptyMap()

    val environment: String
        get() = client?.environment ?: ""

    val userContext: UserContext
        get() = client?.userContext ?: UserContext()

    val sessionId: String
        get() = client?.sessionId ?: ""

    fun initialize(
        application: Application,
        options: MiroraOptions,
        framework: Framework,
    ) {
        this.application = application

        FrameworkHolder.framework = framework

        SdkLogger.setDebug(options.debug)
        LifecycleTracker.init(application)
        ApplicationMonitor.initialise(application)

        // The provider is built from the client before Instrumentation reads its sdk, so this
        // order is required.
        val client = DefaultTelemetryClient(options)
        this.openTelemetry = DefaultTelemetryProvider(client)
        Instrumentation.initialize(application, openTelemetry.sdk, client)
        ViewTracker.initialize(client)

        // Assigned last so forwarding calls stay no-ops until every component is initialised.
        this.client = client
    }

    /**
     * Decodes each map into a log record and exports the records through the
     * OpenTelemetry provider.
     */
    fun exportLogs(events: List<Map<String, Any?>>) {
        // map is eager, so one event that fails to decode aborts the whole batch before anything
        // is exported.
        val logRecords = events.map { event ->
            JsonSupport.json.decodeFromJsonElement(
                ExportedLog.serializer(),
                JsonSupport.toJsonElement(event),
            )
        }
        // Without a client (before initialize, after shutdown, or in a sampled-out session) nothing is sent.
        if (client == null) return
        openTelemetry.logExporter.export(logRecords)
    }

    fun setApplicationInfo(appName: String, appVersion: String) {
        client?.setApplicationInfo(appName, appVersion)
    }

    fun setLabels(labels: Map<String, String>) {
        client?.setLabels(labels)
    }

    fun setUserContext(userContext: UserContext) {
        client?.setUserContext(userContext)
    }

    fun setCurrentView(viewName: String) {
        // The tracker is told before the client check, so view changes are recorded even without a
        // client.
        ViewTracker.onViewChanged(viewName)
        // Replace the view name in the configured view context.
        val client = client ?: return
        val viewCtx = client.config.options.viewContext.copy(viewName)
        client.setViewContext(viewCtx)
    }

    fun setSessionId(sessionId: String) {
        client?.setSessionId(sessionId)
    }

    @Throws(IOException::class)
    fun shutdown() {
        // Cleared first so forwarding calls become no-ops during teardown; the remaining steps
        // still run if the provider shutdown throws. Without a client there is nothing to tear down.
        if (client == null) return
        client = null
        try {
            openTelemetry.shutdown()
        } finally {
            Instrumentation.shutdown()
            LifecycleTracker.shutdown(application)
            ApplicationMonitor.shutdown(application)
            ResourceCleaner.shutdown()
        }
    }
}
