package com.mirora.android.sdk

import android.app.Application
import app.common.Framework
import app.common.Severity
import model.UserContext
import app.di.ServiceLocator
import app.errors.ErrorDecorator
import app.errors.ErrorReporter
import app.instance.InstanceHolder
import app.measurement.CustomMeasurementDetails
import app.measurement.MeasurementReporter
import app.navigation.Navigator
import app.network.NetworkRequestDetails
import app.network.NetworkRequestReporter
import kotlin.random.Random
import app.telemetry.MiroraFacade
import app.logging.AppLogger as Logger
import analytics.Initializer
import com.mirora.android.sdk.model.MiroraOptions
import java.io.IOException
import logging.CustomLogDetails
import logging.LogReporter

object MiroraRum : Initializer {

    /**
     * Volatile so callers outside the synchronized methods see the latest initialize or shutdown.
     */
    @Volatile
    private var initialized = false

    /** True while the current session is dropped by sampling: the SDK stays off and calls do nothing. */
    @Volatile
    private var sampledOut = false

    /** Manually reports an error (requires initialization). */
    fun reportError(throwable: Throwable) {
        ensureInitialized()
        reportError(ErrorDecorator(throwable, false))
    }

    /** Reports a decorated error. */
    fun reportError(errorDecorator: ErrorDecorator) {
        ensureInitialized()
        // If no reporter is registered the error is dropped without notice.
        ServiceLocator.get<ErrorReporter>(Navigator.ErrorReporterKey)
            ?.report(errorDecorator)
    }

    private fun ensureInitialized() {
        check(initialized || sampledOut) {
            "MiroraRum is not initialized. Please call MiroraRum.initialize() first"
        }
    }

    private fun shouldDropSession(options: MiroraOptions): Boolean {
        // Picks a value from 1 to 100; with a sample rate of 30, a pick of 45 drops the session.
        val random = (1..100).random(Random.Default)
        val shouldDrop = random > options.sessionSampleRate
        Logger.debug { "dropping session: $shouldDrop" }
        return shouldDrop
    }

    /** Return labels (fails if not initialized). */
    fun getLabels(): Map<String, String> {
        ensureInitialized()
        return MiroraFacade.labels
    }

    /** Return session id (requires initialized). */
    fun getSessionId(): String {
        ensureInitialized()
        return MiroraFacade.sessionId
    }

    /** Return user context (requires initialized). */
    fun getUserContext(): UserContext {
        ensureInitialized()
        return MiroraFacade.userContext
    }

    @Synchronized
    override fun initialize(application: Application, options: MiroraOptions, framework: Framework) {
        // A second initialize without shutdown throws rather than resetting state.
        if (initialized) {
            throw IllegalStateException("MiroraRum is already initialized!")
        }
        // A dropped session leaves initialized false, so the other calls do nothing, and a later
        // initialize samples again.
        sampledOut = shouldDropSession(options)
        if (sampledOut) {
            return
        }
        InstanceHolder.setInstance(this)
        MiroraFacade.initialize(application, options, framework)
        // Set only after the facade starts, so if that throws the SDK stays uninitialized.
        initialized = true
    }

    @Synchronized
    fun isInitialized(): Boolean = initialized

    /** Sends a custom log entry with an optional Map of string values. */
    fun log(severity: Severity, message: String, data: Map<String, String>?) {
        ensureInitialized()
        ServiceLocator.get<LogReporter>(Navigator.CustomLogKey)
            ?.report(CustomLogDetails(severity = severity, message = message, data = data))
    }

    /** Sends custom network request observation. */
    fun reportNetworkRequest(details: NetworkRequestDetails) {
        ensureInitialized()
        ServiceLocator.get<NetworkRequestReporter>(Navigator.NetworkRequestKey)
            ?.report(details)
    }

    /** Sends custom measurement. */
    fun sendCustomMeasurement(name: String, value: Long) {
        ensureInitialized()
        ServiceLocator.get<MeasurementReporter>(Navigator.CustomMeasurementKey)
            ?.report(CustomMeasurementDetails(name, value))
    }

    /** Forwards custom span data (already prepared as list of maps). */
    fun sendCxSpanData(data: List<Map<String, Any?>>) {
        ensureInitialized()
        MiroraFacade.exportLogs(data)
    }

    /** Updates application context metadata (name + version). */
    fun setApplicationContext(appName: String, appVersion: String) {
        ensureInitialized()
        MiroraFacade.setApplicationInfo(appName, appVersion)
    }

    /** Sets user-defined labels applied to telemetry. */
    fun setLabels(labels: Map<String, String>) {
        ensureInitialized()
        MiroraFacade.setLabels(labels)
    }

    /** Updates the current user context. */
    fun setUserContext(userContext: UserContext) {
        ensureInitialized()
        MiroraFacade.setUserContext(userContext)
    }

    /** Sets the active view name (screen) context. */
    fun setViewContext(viewName: String) {
        ensureInitialized()
        MiroraFacade.setCurrentView(viewName)
    }

    /** Shuts down the SDK. */
    @Synchronized
    @Throws(IOException::class)
    fun shutdown() {
        // If the facade shutdown throws, the instance stays registered and initialized stays true.
        ensureInitialized()
        sampledOut = false
        MiroraFacade.shutdown()
        InstanceHolder.clearInstance()
        // Cleared last, so initialize can run again only after a complete shutdown.
        initialized = false
    }
}
