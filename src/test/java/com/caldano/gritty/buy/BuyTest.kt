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
import android.content.Intent
import android.view.MotionEvent
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import org.robolectric.annotation.Config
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

    @Test
    fun aRedeemedGiftCardRaisesTheAccountBalanceAtCheckout() {
        val device = checkout("10 Class Pack")
        assertNotNull(device.find("Use account balance (\$40.00)"))
        device.tap("other_payments_text")
        device.type("gift_card_input", "GIFT-2468-1357")
        device.tap("button_gift_card_apply")
        device.waitFor(1000)
        assertNotNull(device.find("Use account balance (\$90.00)"))
    }

    /** Reservation details → its add-ons → buy more → add-on → cart → paid with account balance. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun anAddOnBoughtForAReservationJoinsItsAddOns() {
        data.signIn()
        val device = Device().launch()
        device.deliver(Intent(device.app, ReservationDetailsActivity::class.java).putExtra(ReservationDetailsActivity::class.java.simpleName, "6007"))
        device.waitFor(1000)
        device.tap("addOnsTitle")
        device.waitFor(1000)
        device.tap("Buy more")
        device.waitFor(1000)
        assertNotNull(device.find("\$2.50"))
        device.tap("Water Bottle")
        device.waitFor(1000)
        device.tap("reservation_bottom_button")
        device.waitFor(1000)
        device.tap("toolbar_primary_icon")
        device.waitFor(1000)
        device.tap("account_balance_switch")
        device.tap("primary_button")
        device.waitFor(1000)
        assertTrue(device.top is ReservationDetailsActivity)
        assertNotNull(device.find("Add-ons (2)"))
    }
}
