package otel

import diagnostics.SdkLogger
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.serialization.builtins.ListSerializer
import records.ExportedLog
import serialization.JsonSupport

/**
 * POSTs records as a JSON array to `<ingressUrl>logs`, one request per export, in order on one
 * background thread. A record that can't be sent is dropped.
 */
class LogExporter(ingressUrl: String) {

    private val endpoint = URL(ingressUrl.trimEnd('/') + "/logs")
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "mirora-exporter").apply { isDaemon = true }
    }

    fun export(records: List<ExportedLog>) {
        if (records.isEmpty()) return
        val body = JsonSupport.json.encodeToString(ListSerializer(ExportedLog.serializer()), records)
        executor.execute { post(body) }
    }

    private fun post(body: String) {
        try {
            val connection = endpoint.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                val code = connection.responseCode
                if (code >= 300) SdkLogger.log("ingress answered $code")
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            SdkLogger.log("sending to the ingress failed: $e")
        }
    }

    /** Sends what is queued (waiting up to 5 s), then stops. */
    fun shutdown() {
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
    }
}
