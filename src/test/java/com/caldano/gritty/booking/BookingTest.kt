package com.caldano.gritty.booking

import android.content.Intent
import android.location.Location
import androidx.fragment.app.FragmentActivity
import com.caldano.gritty.data.Backend
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.data.await
import com.caldano.gritty.data.launchAfterAnEarlierStart
import android.widget.TextView
import com.caldano.gritty.schedule.showDay
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment
import com.caldano.gritty.ui.reserve.ReserveFlowActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.first
import app.activityevents.GeoCheckInController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.launcher.Device

/**
 * Booking a class through the running app against the backend stand-in: class detail, reserving
 * and its confirmation, reservation details, cancelling and checking in. Screens are reached with
 * the intents the app's own navigation sends (ClassComponentViewHolder: the class id or the
 * reservation id under the activity's simple name).
 */
@RunWith(RobolectricTestRunner::class)
class BookingTest {

    private val server = Backend.server.also { it.reset() }

    private fun signedIn(leave: String? = null): Device {
        val data = DataLayer()
        data.signIn()
        // The member gave up this seeded reservation earlier.
        if (leave != null) await { data.marianaApi.cancelReservation(leave).first() }
        return Device().launchAfterAnEarlierStart()
    }

    @After
    fun leave() = Device.leaveAll()

    /** The reserve modal asks to sign the membership's purchase agreement first. */
    private fun Device.signAgreementFromTheModal() = signAgreement("agreement_reserve")

    private fun Device.openClass(classId: String) =
        deliver(Intent(app, ReserveFlowActivity::class.java).putExtra(ReserveFlowActivity::class.java.simpleName, classId))

    private fun Device.openReservation(reservationId: String) =
        deliver(Intent(app, ReservationDetailsActivity::class.java).putExtra(ReservationDetailsActivity::class.java.simpleName, reservationId))

    @Test
    fun classDetailShowsTheClassAndTheReserveButtonOfItsType() {
        val device = signedIn()
        device.openClass("906")
        assertNotNull(device.findWhenShown("HIIT Strength (no late-cancel fee)"))
        assertNotNull(device.find("Reserve"))
    }

    @Test
    fun reservingWithACreditShowsTheConfirmation() {
        val device = signedIn()
        device.openClass("906")
        device.tap("button_list_action_button")
        device.scroll("button_reserve_or_buy")
        device.tap("button_reserve_or_buy")
        assertNotNull(device.findWhenShown("You're booked in this class"))
        val fragments = (device.top as FragmentActivity).supportFragmentManager.fragments
        assertTrue(fragments.any { it is ReserveConfirmationFragment })
    }

    @Test
    fun reservationDetailsShowTheReservationAndAddItToTheCalendar() {
        val device = signedIn()
        device.openReservation("6006")
        assertNotNull(device.findWhenShown("Power Flow"))
        // Add to calendar: the device's calendar app gets the class as a new event.
        device.tap("toolbar_primary_icon")
        assertEquals(Intent.ACTION_INSERT, device.outside.last().action)
        assertEquals("Power Flow @ Gritty Studios Brooklyn Heights with Priya Nair", device.outside.last().getStringExtra("title"))
    }

    @Test
    fun cancellingLateShowsThePenaltyFirstAndLeavesTheReservation() {
        val device = signedIn()
        device.openReservation("6006")
        device.scroll("reservation_cancel_button")
        device.tap("reservation_cancel_button")
        assertNotNull(device.findWhenShown("This is a late cancellation"))
        device.tap("Yes, Cancel")
        assertTrue(device.waitUntil {
            (device.top as FragmentActivity).supportFragmentManager.fragments.none { it is ReservationDetailsFragment && it.isVisible }
        })
    }

    @Test
    fun aFullClassPutsTheMemberOnTheWaitlistAfterSigningTheMembershipAgreement() {
        val device = signedIn(leave = "6005")
        device.openClass("901")
        device.tap("Join Waitlist")
        device.signAgreementFromTheModal()
        device.scroll("button_reserve_or_buy")
        device.tap("button_reserve_or_buy")
        assertNotNull(device.findWhenShown("You're number 3 on the waitlist."))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theScheduleRowsWaitlistButtonPutsTheMemberOnTheWaitlistOfAFullClass() {
        val device = signedIn(leave = "6005")
        device.tap("navigation_schedule")
        device.showDay(2) // Ride 45: Sold Out Sunset
        device.tap("Waitlist")
        device.signAgreementFromTheModal()
        device.tap("button_reserve_or_buy")
        assertNotNull(device.findWhenShown("You're number 3 on the waitlist."))
    }

    @Test
    fun aPickedSpotIsBookedWithTheChosenCredit() {
        val device = signedIn(leave = "6007")
        device.openClass("916")
        device.tap("Pick Your Spot")
        device.waitForSpotMap()
        device.tap("1")
        device.scroll("text_payment_option")
        device.tap("text_payment_option")
        device.tap("10 Class Pack") // the row's overlay takes the touch
        device.back()
        device.scroll("button_reserve_or_buy")
        device.tap("button_reserve_or_buy")
        assertNotNull(device.findWhenShown("You're booked in this class"))
        assertNotNull(device.find("Ride 45 - Spot 1"))
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun swappingTheSpotOfAReservationMovesItToThePickedSpot() {
        val device = signedIn()
        device.openReservation("6007")
        device.tap("Change Spot")
        device.waitForSpotMap()
        device.tap("1")
        device.tap("bottom_button")
        assertNotNull(device.findWhenShown("Spot 1"))
        assertNotNull(device.find("Front row"))
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun bookingAGuestFromAReservationSignsTheAgreementThenBooksThem() {
        val device = signedIn()
        device.openReservation("6006")
        device.tap("Book a guest")
        device.signAgreementFromTheModal()
        device.scroll("edit_text_email")
        device.type("edit_text_email", "friend@example.com")
        device.scroll("button_reserve_or_buy")
        device.tap("button_reserve_or_buy")
        assertNotNull(device.findWhenShown("Your guest has been booked."))
    }

    @Test
    @Config(qualifiers = "h2000dp") // home's check-in card below the season's tile stays on screen
    fun geoCheckInAsksForLocationAccessThenChecksInOnceTheMemberIsAtTheStudio() {
        val device = signedIn()
        device.allowPermissions() // home first asks to post the booking-window notices
        device.tap("opt_in_button")
        device.tap("checkInButton")
        device.tap("grant_access_button")
        device.allowPermissions()
        // The device has no place yet: the member is not found at the studio.
        assertNotNull(device.findWhenShown("You don't seem to be at the studio"))
        // Both location permissions were granted, and the check-in started once: one answer shows.
        device.settle()
        assertEquals(1, device.windows().flatMap { device.descendants(it) }
            .count { (it as? TextView)?.text?.toString() == "You don't seem to be at the studio" })
        device.setLocation(40.7417, -73.9924) // at Flatiron's door
        device.tap("Try again")
        assertNotNull(device.findWhenShown("You're checked in!"))
        device.tap("review_bottom_button")
        assertNotNull(device.findWhenShown("CHECKED IN · SPOT 6"))
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun awayFromTheStudioTheConfirmationsCheckInOffersToCallTheStudioOnTheDialer() {
        val device = signedIn(leave = "6004") // Ride 45: Check-in Open
        device.openClass("904")
        device.tap("Pick Your Spot")
        device.waitForSpotMap()
        device.tap("1")
        device.signAgreementFromTheModal()
        device.scroll("button_reserve_or_buy")
        device.tap("button_reserve_or_buy")
        assertNotNull(device.findWhenShown("button_check_in"))
        device.tap("button_check_in")
        device.tap("grant_access_button")
        device.allowPermissions()
        // The device has no place yet: the member is not found at the studio, whose number is known.
        assertNotNull(device.findWhenShown("Call studio"))
        device.tap("Call studio")
        assertEquals(Intent.ACTION_DIAL, device.outside.last().action)
        assertEquals("tel:+1 212 555 0100", device.outside.last().dataString)
    }

    @Test
    @Config(qualifiers = "h2000dp") // home's check-in card below the season's tile stays on screen
    fun aStudioWithoutTheDistanceGateChecksInWithoutAskingForTheLocation() {
        DataLayer().signIn()
        server.setGeoCheckInGate("1", false)
        val device = Device().launch()
        device.tap("opt_in_button")
        device.tap("checkInButton")
        assertNotNull(device.findWhenShown("You're checked in!"))
    }

    @Test
    fun theStudiosRadiusDecidesWhetherTheMemberIsThere() {
        fun within(latitude: Double?, radius: Long?, place: Location?): Boolean {
            val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, _, _ ->
                if (place == null) Tasks.forException<Location>(IllegalStateException("no fix")) else Tasks.forResult(place)
            } as FusedLocationProviderClient
            var answer: Boolean? = null
            GeoCheckInController.checkUserWithinDistance(latitude, -73.9924, radius, Device().app, client) { answer = it }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return answer!!
        }
        val atTheDoor = Location("gps").apply { latitude = 40.7417; longitude = -73.9924 }
        val twoBlocksAway = Location("gps").apply { latitude = 40.7440; longitude = -73.9924 }
        assertEquals(true, within(40.7417, 200, atTheDoor))
        assertEquals(false, within(40.7417, 200, twoBlocksAway))
        assertEquals(false, within(40.7417, 200, null))
        assertEquals(false, within(null, 200, atTheDoor))
        assertEquals(false, within(40.7417, null, atTheDoor))
    }
}

/** Opens a purchase agreement with [opener], draws a stroke on the signature pad and signs. */
internal fun Device.signAgreement(opener: String) {
    scroll(opener)
    tap(opener)
    tap("iconButton")
    draw("signature_view")
    // The synchronous agreement sheet, or the asynchronous one (the stand-in's flags turn that flow on).
    tap(if (find("button_agreement_sign_and_finish") != null) "button_agreement_sign_and_finish" else "submit_button")
    waitUntil { find("signature_view") == null }
}

/** The spot map has loaded its spots (a spot's label is its number alone). */
private fun Device.waitForSpotMap() = waitUntil { (find("1") as? TextView)?.text?.toString() == "1" }
