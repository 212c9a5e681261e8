package com.caldano.gritty.booking

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.caldano.gritty.data.Backend
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment
import com.caldano.gritty.ui.reserve.ReserveFlowActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    private fun signedIn(): Device {
        DataLayer().signIn()
        return Device().launch()
    }

    private fun Device.openClass(classId: String) =
        deliver(Intent(app, ReserveFlowActivity::class.java).putExtra(ReserveFlowActivity::class.java.simpleName, classId))

    private fun Device.openReservation(reservationId: String) =
        deliver(Intent(app, ReservationDetailsActivity::class.java).putExtra(ReservationDetailsActivity::class.java.simpleName, reservationId))

    @Test
    fun classDetailShowsTheClassAndTheReserveButtonOfItsType() {
        val device = signedIn()
        device.openClass("906")
        device.waitFor(1000)
        assertNotNull(device.find("HIIT Strength (no late-cancel fee)"))
        assertNotNull(device.find("Reserve"))
    }

    @Test
    fun reservingWithACreditShowsTheConfirmation() {
        val device = signedIn()
        device.openClass("906")
        device.waitFor(1000)
        device.tap("button_list_action_button")
        device.waitFor(1000)
        device.tap("button_reserve_or_buy")
        device.waitFor(1000)
        val fragments = (device.top as FragmentActivity).supportFragmentManager.fragments
        assertTrue(fragments.any { it is ReserveConfirmationFragment })
        assertNotNull(device.find("You're booked in this class"))
    }

    @Test
    fun reservationDetailsShowTheReservation() {
        val device = signedIn()
        device.openReservation("6006")
        device.waitFor(1000)
        assertNotNull(device.find("Power Flow"))
    }

    @Test
    fun cancellingLateShowsThePenaltyFirstAndLeavesTheReservation() {
        val device = signedIn()
        device.openReservation("6006")
        device.waitFor(1000)
        device.tap("reservation_cancel_button")
        device.waitFor(1000)
        assertNotNull(device.find("This is a late cancellation"))
        device.tap("Yes, Cancel")
        device.waitFor(1000)
        val top = device.top as FragmentActivity
        assertTrue(top.supportFragmentManager.fragments.none { it is ReservationDetailsFragment && it.isVisible })
    }
}
