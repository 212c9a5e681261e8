package com.caldano.gritty.buy

import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.ui.buy.BuyFlowActivity
import com.caldano.gritty.ui.navigation.BuyActivity
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.launcher.Device
import android.view.MotionEvent
import android.widget.TextView
import org.junit.Assert.assertNull

/**
 * Buying through the running app (sign-in as in StartTest, the buy tab of the bottom bar) against
 * the backend stand-in, whose card processor declines every charge.
 */
@RunWith(RobolectricTestRunner::class)
class BuyTest {

    private val data = DataLayer()

    private fun buyTab(): Device {
        data.signIn()
        val device = Device().launch()
        device.tap("navigation_buy")
        device.waitFor(1000)
        return device
    }

    /** Buy tab → product card → detail → add to cart → checkout. */
    private fun checkout(product: String): Device = buyTab().apply {
        tap(product)
        waitFor(1000)
        tap("reservation_bottom_button")
        waitFor(1000)
    }

    private fun Device.text(id: String) = (find(id) as TextView).text.toString()

    @Test
    fun buyTabListsTheHomeLocationsSectionsAndProducts() {
        val device = buyTab()
        assertTrue(device.top is BuyActivity)
        assertNotNull(device.find("Class Packs"))
        assertNotNull(device.find("10 Class Pack"))
    }

    @Test
    fun aCreditPackBoughtWithAccountBalanceEndsTheBuyFlow() {
        val device = checkout("Single Ride")
        assertTrue(device.top is BuyFlowActivity)
        device.tap("account_balance_switch")
        device.tap("primary_button")
        device.waitFor(1000)
        assertTrue(device.top is BuyActivity)
    }

    @Test
    fun aCardPaymentEndsUnpaidAndShowsTheFailure() {
        val device = checkout("10 Class Pack")
        device.tap("primary_button")
        device.waitFor(1000)
        assertTrue(device.top is BuyFlowActivity)
        assertNotNull(device.find("Your card was declined."))
    }

    @Test
    fun aDiscountCodeLowersTheTotal() {
        val device = checkout("10 Class Pack")
        val before = device.text("total_text")
        device.tap("other_payments_text")
        device.type("discount_code_input", "WELCOME10")
        device.tap("button_discount_code_apply")
        device.waitFor(1000)
        assertNotEquals(before, device.text("total_text"))
    }

    @Test
    fun aSignedPurchaseAgreementClearsTheCartForCheckout() {
        val device = checkout("Intro Offer")
        device.tap("primary_button")
        device.waitFor(1000)
        device.tap("iconButton")
        val pad = device.find("signature_view")!!
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 80f))
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0))
        device.tap("button_agreement_sign_and_finish")
        device.waitFor(1000)
        assertTrue(device.top is BuyFlowActivity)
        assertNotNull(device.find("Agreement signed"))
        assertNull(device.find("agreements_text"))
    }
}
