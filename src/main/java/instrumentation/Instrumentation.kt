/*
 * Connects the SDK's reporters to telemetry. initialize registers four reporter lambdas in
 * ServiceLocator, each under its own Navigator key. Each lambda turns its input into one sdk.emit
 * call with a type, severity, message and JSON attributes. shutdown unregisters every Navigator
 * entry.
 */
package instrumentation

import android.app.Application
import app.common.Severity
import app.di.ServiceLocator
import app.errors.ErrorReporter
import app.measurement.MeasurementReporter
import app.navigation.Navigator
import app.network.NetworkRequestReporter
import app.state.StateResetter
import kotlinx.serialization.json.JsonPrimitive
import logging.LogReporter
import otel.TelemetrySdk
import serialization.JsonSupport
import session.TelemetryClient
import threaddump.StackFrameFactory
import threaddump.StackFrameList

/**
 * Registers the SDK's reporters in ServiceLocator; each turns what it is given into a record of [TelemetrySdk].
 */
object Instrumentation {

    fun initialize(application: Application, sdk: TelemetrySdk, client: TelemetryClient) {
        // Counts the error before emitting it. A crash is sent as CRITICAL and any other error as
        // ERROR, with the stack trace encoded as a JSON element.
        ServiceLocator.register(Navigator.ErrorReporterKey, ErrorReporter { error ->
            StateResetter.countError()
            val frames = StackFrameFactory.captureFrames(error.throwable.stackTrace)
            sdk.emit(
                type = "error",
                severity = if (error.isCrash) Severity.CRITICAL else Severity.ERROR,
                message = error.throwable.toString(),
                attributes = mapOf(
                    "error_type" to JsonPrimitive(error.throwable.javaClass.name),
                    "is_crash" to JsonPrimitive(error.isCrash),
                    "stack_trace" to JsonSupport.json.encodeToJsonElement(StackFrameList.serializer(), frames),
                ),
            )
        })
        // Severity and message pass through unchanged; a null data map becomes empty, and each
        // value is wrapped as a JsonPrimitive.
        ServiceLocator.register(Navigator.CustomLogKey, LogReporter { log ->
            sdk.emit("log", log.severity, log.message, log.data.orEmpty().mapValues { JsonPrimitive(it.value) })
        })
        // A request counts as failed when it has an error message or a status of 400 or more: 404
        // gives ERROR, and 302 with no error message gives INFO.
        ServiceLocator.register(Navigator.NetworkRequestKey, NetworkRequestReporter { request ->
            val failed = request.errorMessage != null || request.statusCode >= 400
            sdk.emit(
                type = "network_request",
                severity = if (failed) Severity.ERROR else Severity.INFO,
                message = "${request.method} ${request.url}",
                attributes = mapOf(
                    "method" to JsonPrimitive(request.method),
                    "url" to JsonPrimitive(request.url),
                    "host" to JsonPrimitive(request.host),
                    "status_code" to JsonPrimitive(request.statusCode),
                    "duration_ms" to JsonPrimitive(request.durationMs),
                    "response_content_length" to JsonPrimitive(request.responseContentLength),
                    "error_message" to JsonPrimitive(request.errorMessage),
                ),
            )
        })
        // Always INFO; the name is both the message and an attribute.
        ServiceLocator.register(Navigator.CustomMeasurementKey, MeasurementReporter { measurement ->
            sdk.emit(
                "custom_measurement", Severity.INFO, measurement.name,
                mapOf("name" to JsonPrimitive(measurement.name), "value" to JsonPrimitive(measurement.value)),
            )
        })
    }

    fun shutdown() {
        // Unregisters every Navigator key, not only the four registered above.
        Navigator.entries.forEach { ServiceLocator.unregister(it) }
    }
}
