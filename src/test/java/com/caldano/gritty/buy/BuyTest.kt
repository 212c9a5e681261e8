/*
 * Drives the running app under Robolectric through buying: each test signs in with its DataLayer,
 * launches a Device, moves between screens by tapping view ids or shown texts, and asserts on the
 * top activity or on the texts that appear. Shared helpers build up the common paths: the buy tab,
 * then a product's checkout waiting for the cart's total, then signing the cart's agreement, plus
 * the add-ons on sale for reservation 6007. Signing in always comes before launching, and every
 * test ends in Device.leaveAll.
 */
package com.caldano.gritty.buy

import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.ui.buy.BuyFlowActivity
import com.caldano.gritty.ui.navigation.BuyActivity
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.launcher.Device
import com.caldano.gritty.booking.signAgreement
import android.content.Intent
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import org.robolectric.annotation.Config
import android.widget.TextView
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.children
import androidx.test.platform.app.InstrumentationRegistry
import app.schedule.FilterDialogFragment2
import com.caldano.gritty.R
import org.robolectric.Robolectric
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import androidx.fragment.app.FragmentActivity
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment
import com.caldano.gritty.ui.reserve.ReserveFlowActivity

/**
 * Buying through the running app (sign-in as in StartTest, the buy tab of the bottom bar) against
 * the backend stand-in, whose card processor declines every charge.
 */
@RunWith(RobolectricTestRunner::class)
class BuyTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own DataLayer and sign-in.
     */
    private val data = DataLayer()

    private fun buyTab(): Device {
        // Signed in before the Device launches; every test that starts at the buy tab comes
        // through here.
        data.signIn()
        val device = Device().launch()
        device.tap("navigation_buy")
        return device
    }

    /**
     * Runs after each test, passed or failed, so the devices a test opened are left before the
     * next test starts.
     */
    @After
    fun leave() = Device.leaveAll()

    /** Buy tab → product card → detail → add to cart → checkout. */
    private fun checkout(product: String): Device = buyTab().apply {
        // Scrolled into view first, since the product list may hold the card below the visible
        // area.
        scroll(product)
        tap(product)
        // The detail's bottom button adds the product and moves on to checkout; callers can read
        // total_text once waitForTheCart returns.
        tap("reservation_bottom_button")
        waitForTheCart()
    }

    /** Checkout has loaded the cart: its total is shown. */
    private fun Device.waitForTheCart() = waitUntil { (find("total_text") as? TextView)?.text?.isNotBlank() == true }

    /**
     * A missing view, or one that is not a TextView, fails the cast with an exception instead of
     * giving null, so use it only where the view must be shown.
     */
    private fun Device.text(id: String) = (find(id) as TextView).text.toString()

    /** The cart's purchase agreement, opened from the primary button. */
    private fun Device.signTheCartsAgreement() = signAgreement("primary_button")

    @Test
    fun buyTabListsTheHomeLocationsSectionsAndProducts() {
        val device = buyTab()
        // Tapping the bottom bar's buy item alone replaces the launched screen with BuyActivity.
        assertTrue(device.top is BuyActivity)
        assertNotNull(device.findWhenShown("Class Packs"))
        assertNotNull(device.find("10 Class Pack"))
    }

    @Test
    fun aCreditPackBoughtWithAccountBalanceEndsTheBuyFlow() {
        val device = checkout("Single Ride")
        assertTrue(device.top is BuyFlowActivity)
        // The switch is scrolled into view before the tap; with it on, the account balance pays
        // for the pack.
        device.scroll("account_balance_switch")
        device.tap("account_balance_switch")
        device.tap("primary_button")
        // BuyActivity on top again means the buy flow closed after the payment went through.
        assertTrue(device.waitUntil { device.top is BuyActivity })
    }

    @Test
    fun aCardPaymentEndsUnpaidAndShowsTheFailure() {
        val device = checkout("10 Class Pack")
        // The balance switch is left off here, so the primary button pays with the card.
        device.tap("primary_button")
        assertNotNull(device.findWhenShown("Your card was declined."))
        // On a failed payment the member stays in the buy flow and can try again.
        assertTrue(device.top is BuyFlowActivity)
    }

    @Test
    fun aDiscountCodeLowersTheTotal() {
        val device = checkout("10 Class Pack")
        // The total is kept as shown text; the test checks only that it changes, not by how much.
        val before = device.text("total_text")
        device.scroll("other_payments_text")
        device.tap("other_payments_text")
        device.type("discount_code_input", "WELCOME10")
        device.scroll("button_discount_code_apply")
        device.tap("button_discount_code_apply")
        assertTrue(device.waitUntil { device.text("total_text") != before })
    }

    @Test
    fun aSignedPurchaseAgreementClearsTheCartForCheckout() {
        val device = checkout("Intro Offer")
        device.signTheCartsAgreement()
        assertTrue(device.top is BuyFlowActivity)
        // Signing replaces the cart's agreement prompt with this notice, and agreements_text
        // leaves the screen.
        assertNotNull(device.findWhenShown("Agreement signed"))
        assertNull(device.find("agreements_text"))
    }

    @Test
    fun theAgreementsHelpComesBackWhenItsScreenIsBuiltAgain() {
        val device = checkout("Intro Offer")
        device.scroll("primary_button")
        device.tap("primary_button")
        // Opens the agreement's help dialog, which must survive the screen being rebuilt.
        device.tap("toolbar_primary_icon") // the agreement's help
        val screen = device.top as FragmentActivity

        // The system saves the screen and builds it again, as on a rotation: the help comes back.
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, it) }
        // setup(state) creates, starts and resumes a new instance of the same activity class with
        // the saved state, as the system would.
        val again = Robolectric.buildActivity(screen.javaClass, screen.intent).setup(state).get()
        // single fails unless exactly one help dialog was restored, so a duplicated dialog also
        // fails the test.
        val help = again.supportFragmentManager.fragments.single { it is FilterDialogFragment2 } as FilterDialogFragment2
        // The dialog's first TextView child holds its title, compared with the string resource so
        // the check follows the app's locale.
        assertEquals(again.getString(R.string.dialog_agreement_help_title), (help.requireView() as ViewGroup).children.filterIsInstance<TextView>().first().text.toString())
    }

    @Test
    fun aRedeemedGiftCardRaisesTheAccountBalanceAtCheckout() {
        val device = checkout("10 Class Pack")
        // Worked number: the balance reads $40.00 before redeeming and $90.00 after, so the gift
        // card adds $50.00.
        assertNotNull(device.findWhenShown("Use account balance (\$40.00)"))
        device.scroll("other_payments_text")
        device.tap("other_payments_text")
        device.type("gift_card_input", "GIFT-2468-1357")
        device.scroll("button_gift_card_apply")
        device.tap("button_gift_card_apply")
        assertNotNull(device.findWhenShown("Use account balance (\$90.00)"))
    }

    /** Reservation 6007's details → its add-ons (its towel order) → buy more: the add-ons on sale. */
    private fun addOnsOnSale(): Device {
        data.signIn()
        val device = Device().launch()
        // The intent carries the reservation id under the activity's simple name.
        device.deliver(Intent(device.app, ReservationDetailsActivity::class.java).putExtra(ReservationDetailsActivity::class.java.simpleName, "6007"))
        device.tap("addOnsTitle")
        device.tap("Buy more")
        // A price showing marks the list of add-ons on sale as loaded.
        assertNotNull(device.findWhenShown("\$2.50"))
        return device
    }

    /** Reservation details → its add-ons → buy more → add-on → cart → paid with account balance; then its order is cancelled. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun anAddOnBoughtForAReservationJoinsItsAddOnsAndItsOrderIsCancelled() {
        val device = addOnsOnSale()
        device.tap("Water Bottle")
        device.tap("reservation_bottom_button")
        // A fixed wait, since nothing on screen marks the add-on joining the cart.
        device.waitFor(1000) // the add-on joins the cart
        // The toolbar's primary icon opens the cart.
        device.tap("toolbar_primary_icon")
        device.waitForTheCart()
        device.scroll("account_balance_switch")
        device.tap("account_balance_switch")
        device.tap("primary_button")
        // Two add-ons: the reservation's towel order plus the water bottle just bought.
        assertNotNull(device.findWhenShown("Add-ons (2)"))
        assertTrue(device.top is ReservationDetailsActivity)
        device.tap("Cancel order")
        assertNotNull(device.find("Cancel this order?"))
        // The first tap asks for confirmation; this second tap on the dialog's button confirms it.
        device.tap("Cancel order")
        assertNotNull(device.findWhenShown("Towel Rental"))
        // The cancelled water bottle order is gone while the towel order stays.
        assertNull(device.find("Water Bottle"))
    }

    /** An add-on sold in sizes: the size is picked among those in stock, and the chosen size goes to the cart. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun anAddOnsSizeIsPickedAmongThoseInStockAndGoesToTheCart() {
        val device = addOnsOnSale()
        device.tap("Shoe Rental")
        device.tap("Size")
        // EU 42 is shown without the suffix, so it is in stock, while EU 45 carries it.
        assertNull(device.find("EU 42 (not available)"))
        assertNotNull(device.find("EU 45 (not available)"))
        device.tap("EU 42")
        device.tap("reservation_bottom_button")
        device.waitFor(1000) // the add-on joins the cart
        device.tap("toolbar_primary_icon")
        device.waitForTheCart()
        assertNotNull(device.find("Shoe Rental - EU 42"))
    }

    /** At a studio whose cards the backend keeps itself (not Stripe): checkout → payment → add card. */
    @Test
    fun aCardAddedAtCheckoutJoinsThePaymentMethods() {
        val device = buyTab()
        // Through error_text the member picks New York, then Brooklyn Heights, and confirms, so
        // checkout runs at that studio.
        for (step in listOf("error_text", "New York", "Brooklyn Heights", "OK")) device.tap(step)
        device.scroll("Single Ride")
        device.tap("Single Ride")
        device.tap("reservation_bottom_button")
        device.waitForTheCart()
        device.scroll("payment_method_text")
        device.tap("payment_method_text")
        device.tap("payment_method_add_card")
        // Each field is found by its id and typed in turn; the expiry date is typed without a
        // separator.
        mapOf("credit_card_full_name" to "Jamie Rivera", "card_number_edit_text" to "5555555555554444",
            "expiry_date_edit_text" to "1230", "cvc_edit_text" to "123", "credit_card_postal_code" to "11201")
            .forEach { (field, text) -> device.type(field, text) }
        device.tap("credit_card_submit")
        // The added card is listed by its brand and last four digits, and the member is still in
        // the buy flow.
        assertNotNull(device.findWhenShown("Mastercard ending in 4444"))
        assertTrue(device.top is BuyFlowActivity)
    }

    /** Account → payments → the saved card: its postal code is changed, then the card is deleted. */
    @Test
    fun aSavedCardIsEditedThenDeleted() {
        data.signIn()
        val device = Device().launch()
        device.tap("navigation_account")
        device.tap("subtitle_label")
        device.tap("paymentSelectArea")
        device.type("credit_card_postal_code", "10012")
        device.tap("credit_card_submit")
        // Waits for the card form to close so the edit is saved before the card is opened again.
        device.waitUntil { device.find("credit_card_submit") == null }
        device.tap("paymentSelectArea")
        // Reopening the card shows the postal code as saved, not as typed earlier.
        assertTrue(device.waitUntil { device.find("credit_card_postal_code") != null && device.text("credit_card_postal_code") == "10012" })
        device.tap("credit_card_delete")
        // The saved card's row leaving the list means the delete went through.
        assertTrue(device.waitUntil { device.find("Visa ending in 4242") == null })
    }

    /** A class the member has no credit for: reserve → buy and book → a pack paid with account balance → booked in the reserve flow. */
    @Test
    fun buyingFromAClassWithoutPaymentOptionBooksIt() {
        // Credits are used up before sign-in, so reserving class 906 leads to buying a pack.
        data.server.useUpCredits("member@gritty.test")
        data.signIn()
        val device = Device().launch()
        device.deliver(Intent(device.app, ReserveFlowActivity::class.java).putExtra(ReserveFlowActivity::class.java.simpleName, "906"))
        device.tap("button_list_action_button")
        device.scroll("button_reserve_or_buy")
        device.tap("button_reserve_or_buy")
        device.tap("Intro Offer")
        device.tap("reservation_bottom_button")
        device.waitForTheCart()
        device.signTheCartsAgreement()
        device.scroll("other_payments_text")
        device.tap("other_payments_text")
        device.type("gift_card_input", "GIFT-2468-1357")
        device.scroll("button_gift_card_apply")
        device.tap("button_gift_card_apply")
        // Used as a wait: the balance must reach $90.00 before the switch can pay for the pack.
        device.findWhenShown("Use account balance (\$90.00)")
        device.scroll("account_balance_switch")
        device.tap("account_balance_switch")
        device.tap("primary_button")
        // The safe cast and orEmpty keep the check running while the top screen is not a
        // FragmentActivity.
        assertTrue(device.waitUntil {
            (device.top as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().any { it is ReserveConfirmationFragment }
        })
        // Booking finishes in the reserve flow the member started from, not in the buy flow.
        assertTrue(device.top is ReserveFlowActivity)
    }
}
