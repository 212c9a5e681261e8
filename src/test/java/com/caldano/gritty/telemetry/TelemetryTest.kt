package com.caldano.gritty.telemetry

import com.caldano.gritty.data.Backend
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.ui.navigation.HomeActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.launcher.Device

/**
 * The telemetry SDK as the Application starts it: the app's HTTP calls, and the ones that fail,
 * reach the stand-in's telemetry ingress as network records.
 */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {

    private val server = Backend.server.also { it.reset() }

    @After
    fun leave() = Device.leaveAll()

    /** The network records the ingress has kept so far. */
    private fun received(): List<JsonObject> {
        val answer = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "telemetry/received").build()).execute()
        return JsonParser.parseString(answer.body!!.string()).asJsonObject["received"].asJsonArray
            .filter { it.asJsonObject["path"].asString == "/telemetry/logs" }
            .flatMap { it.asJsonObject["json"].asJsonArray.map { record -> record.asJsonObject } }
            .filter { it["type"].asString == "network_request" }
    }

    @Test
    fun theAppsCallsAndTheirErrorsReachTheIngress() {
        DataLayer().signIn()
        val device = Device().launch()
        assertTrue(device.top is HomeActivity)
        server.setMaintenanceMode(true)
        device.tap("navigation_schedule")

        val status = { r: JsonObject -> r["attributes"].asJsonObject["status_code"].asInt }
        val answered = { r: JsonObject -> status(r) == 200 && r["severity"].asString == "INFO" && "/api/" in r["message"].asString }
        val failed = { r: JsonObject -> status(r) == 503 && r["severity"].asString == "ERROR" }
        // The SDK sends from its own thread.
        device.waitUntil { received().let { all -> all.any(answered) && all.any(failed) } }
        assertTrue(received().any(answered))
        assertTrue(received().any(failed))
    }
}
