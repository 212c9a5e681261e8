/*
 * Fills in and submits the sign-up form on the welcome screen through the launched app. Once the
 * device records something opened outside the app, Browser follows it, and the test expects the
 * greeting for the typed first name on HomeActivity.
 */
package com.caldano.gritty.account

import com.caldano.gritty.data.Backend
import com.caldano.gritty.ui.navigation.HomeActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.launcher.Browser
import stubs.launcher.Device

/** Sign-up from the welcome screen, through the running app against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /**
     * JUnit builds a new instance for each test method, so the shared server is reset before every
     * test.
     */
    private val server = Backend.server.also { it.reset() }

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun leave() = Device.leaveAll()

    @Test
    fun signingUpWithAPreferredStudioSignsTheNewAccountIn() {
        val device = Device().launch()
        device.tap("create_account_button")
        device.type("edit_text_first_name", "Alex")
        device.type("edit_text_last_name", "Kim")
        device.type("edit_text_email", "alex@gritty.test")
        device.type("edit_text_password", "KimPass123!")
        device.type("edit_text_phone_number", "+1 212 555 0100")
        // The selector is scrolled into view before it is tapped; the next taps pick list entries
        // by their shown text.
        device.scroll("location_selector")
        device.tap("location_selector")
        device.tap("New York")
        device.tap("Flatiron")
        device.tap("refresh_list_label_text2")
        device.scroll("sign_up_button")
        device.tap("terms_check_box")
        device.tap("sign_up_button")
        // The welcome screen signs the new account in with the sign-up's ephemeral token.
        device.waitUntil { device.outside.isNotEmpty() }
        Browser(device).follow()

        // The greeting is built from the first name typed above.
        assertNotNull(device.findWhenShown("Hi, Alex!"))
        assertTrue(device.top is HomeActivity)
    }
}
