package com.caldano.gritty.schedule

import android.widget.TextView
import com.caldano.gritty.data.DataLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

    @Test
    fun theCountryPickerListsTheCountriesAndThePickedOneTakesItsAddressForm() {
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("navigation_account")
        device.tap("Personal information")
        device.waitFor(1000)
        device.tap("country_selector")
        device.waitFor(1000)
        assertNotNull(device.find("United Kingdom"))

        device.tap("Canada")
        device.waitFor(500)
        assertNull(device.find("Select a country"))
        assertEquals("Canada", (device.find("country_selector") as TextView).text.toString())
        assertNotNull(device.find("Province"))
    }

    @Test
    fun theQuantityPickerChangesTheCartLinesQuantity() {
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("navigation_buy")
        device.waitFor(1000)
        device.tap("10 Class Pack")
        device.waitFor(1000)
        device.tap("reservation_bottom_button")
        device.waitFor(1500)
        device.tap("checkout_line_item_quantity_button")
        assertNotNull(device.find("Select number of people"))

        device.tap("3")
        device.waitFor(1000)
        assertEquals("Qty: 3", (device.find("checkout_line_item_quantity_button") as TextView).text.toString())
        assertEquals("Subtotal: $750.00", (device.find("subtotal_text") as TextView).text.toString())
    }
}
