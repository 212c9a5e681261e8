/*
 * Drives two pickers through the launched app as the seeded member: the country picker under
 * personal information, whose choice changes the address form, and the quantity picker on a
 * checkout cart line, which changes the subtotal. Each test signs in before launching the device,
 * and every device is closed after each test.
 */
package com.caldano.gritty.schedule

import android.widget.TextView
import com.caldano.gritty.data.DataLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.launcher.Device

/**
 * The small pickers of issue 7 where the app opens them, signed in as the seeded member, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PickersTest {

    /**
     * Closes every device launched during the test, so the next test starts with none.
     */
    @After
    fun leave() = Device.leaveAll()

    @Test
    fun theCountryPickerListsTheCountriesAndThePickedOneTakesItsAddressForm() {
        // Signing in before launch saves the auth state that the app then starts with.
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("navigation_account")
        device.tap("Personal information")
        device.tap("country_selector")
        assertNotNull(device.findWhenShown("United Kingdom"))

        device.tap("Canada")
        // The picker counts as closed once its title is no longer found.
        assertTrue(device.waitUntil { device.find("Select a country") == null })
        assertEquals("Canada", (device.find("country_selector") as TextView).text.toString())
        // Picking Canada switches the address form to one that asks for a province.
        assertNotNull(device.find("Province"))
    }

    @Test
    fun theQuantityPickerChangesTheCartLinesQuantity() {
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("navigation_buy")
        device.tap("10 Class Pack")
        device.tap("reservation_bottom_button")
        device.tap("checkout_line_item_quantity_button")
        assertNotNull(device.findWhenShown("Select number of people"))

        // Scrolls the list so that the "3" row is laid out before it is tapped.
        device.scroll("3")
        device.tap("3")
        // The subtotal updates only after the new quantity is applied, so the test waits for it
        // before reading both labels.
        device.waitUntil { (device.find("subtotal_text") as TextView).text.toString() == "Subtotal: $750.00" }
        assertEquals("Qty: 3", (device.find("checkout_line_item_quantity_button") as TextView).text.toString())
        assertEquals("Subtotal: $750.00", (device.find("subtotal_text") as TextView).text.toString())
    }
}
