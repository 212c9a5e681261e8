package com.caldano.gritty.start

import android.content.Intent
import android.graphics.Color
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.data.Backend
import com.caldano.gritty.repository.models.Theme
import com.caldano.gritty.ui.launcher.MandatoryAppVersionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.launcher.Device

/**
 * The start of the app through its manifest's Application and the real object graph, driven by the
 * device stand-in (stubs/launcher) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val server = Backend.server.also { it.reset() }

    @Test
    fun updateScreenIsInjectedAndOpensTheStoreListing() {
        val device = Device()
        (device.app as GrittyApplication).themePersistence.saveTheme(
            Theme(null, null, false, false, null, null, Color.BLUE, Color.RED, null, Color.WHITE, Color.BLACK)
        )
        device.deliver(Intent(device.app, MandatoryAppVersionActivity::class.java))
        assertTrue(device.top is MandatoryAppVersionActivity)

        device.tap("new_version_button")

        val store = device.outside.last()
        assertEquals("market://details?id=com.caldano.gritty", store.dataString)
    }
}
