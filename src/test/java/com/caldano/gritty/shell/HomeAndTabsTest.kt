package com.caldano.gritty.shell

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.navigation.FifthTabBottomSheet
import app.review.CustomerSurveyFragment
import androidx.browser.customtabs.CustomTabsIntent
import app.schedule.UpcomingReservationsFragment
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import com.caldano.gritty.R
import com.caldano.gritty.data.Backend
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.data.await
import com.caldano.gritty.ui.home.HomeFragment
import com.caldano.gritty.ui.navigation.AccountActivity
import com.caldano.gritty.ui.navigation.BuyActivity
import com.caldano.gritty.ui.navigation.FifthTabActivity
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.navigation.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.launcher.Device
import com.caldano.gritty.data.launchAfterAnEarlierStart

/**
 * The signed-in member's frame: the home tab with the stand-in's data and its launch dialogs, the
 * tab bar, and screens pushed and popped inside a tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp") // home's rows below the season's tiles stay on screen
class HomeAndTabsTest {

    private fun signedInHome(flags: Boolean = false, birthDate: String? = null): Device {
        val data = DataLayer()
        val signIn = {
            data.signIn()
            if (birthDate != null) await { data.marianaApi.updateAccount(JsonObject().apply { addProperty("birth_date", birthDate) }).first() }
        }
        // The flags are the ones an earlier start of the app (before signing in) loaded.
        return Device().run { if (flags) launchAfterAnEarlierStart(signIn) else { signIn(); launch() } }
    }

    @After
    fun leave() = Device.leaveAll()

    @Test
    fun homeShowsTheMembersHeaderAndUpcomingReservations() {
        val device = signedInHome(flags = true)

        assertNotNull(device.findWhenShown("Hi, Jamie!"))
        assertNotNull(device.findWhenShown("Upcoming reservations (5)"))
        assertNotNull(device.findWhenShown("Ride 45: Check-in Open"))
        assertNotNull(device.findWhenShown("gamificationView")) // the season's tiles
        device.waitUntil { device.descendants(device.top!!.window.decorView).count { it.id == R.id.advertisingImage } == 2 }
        assertEquals(2, device.descendants(device.top!!.window.decorView).count { it.id == R.id.advertisingImage })
    }

    @Test
    fun eachTabOpensItsActivityAndAnOpenTabComesBackToTheFront() {
        val device = signedInHome()
        val home = device.top as HomeActivity

        device.tap("navigation_schedule")
        assertTrue(device.top is ScheduleActivity)
        device.tap("navigation_buy")
        assertTrue(device.top is BuyActivity)
        device.tap("navigation_account")
        assertTrue(device.top is AccountActivity)
        device.tap("navigation_home")

        assertSame(home, device.top)
        assertEquals(4, device.activities.size)
    }

    @Test
    fun theFifthTabOpensTheTenantsPageInACustomTab() {
        val device = signedInHome()

        device.tap("navigation_fifth_tab")

        assertTrue(device.top is FifthTabActivity)
        assertTrue(device.outside.last().dataString!!.endsWith("/pages/community"))
    }

    @Test
    fun severalFifthTabLinksOpenTheChooserAndTheCustomTabsToolbarLeadsBackToATab() {
        DataLayer().signIn()
        Backend.server.addMobileAppTab("Rewards", Backend.server.baseUrl() + "pages/rewards", "emoji_events")
        val device = Device().launch()

        device.tap("navigation_fifth_tab")
        device.tap("active_tab_two") // the chooser sheet's second link
        assertTrue(device.top is FifthTabActivity)
        val customTab = device.outside.last()
        assertTrue(customTab.dataString!!.endsWith("/pages/rewards"))

        // The custom tab sends the app's PendingIntent with the id of the toolbar view tapped.
        val toolbar = customTab.getParcelableExtra<PendingIntent>(CustomTabsIntent.EXTRA_REMOTEVIEWS_PENDINGINTENT)!!
        toolbar.send(device.top, 0, Intent().putExtra(CustomTabsIntent.EXTRA_REMOTEVIEWS_CLICKED_ID, R.id.scheduleTab))
        device.settle()
        assertTrue(device.top is ScheduleActivity)
    }

    @Test
    fun theChooserSheetComesBackWhenHomeIsBuiltAgain() {
        DataLayer().signIn()
        Backend.server.addMobileAppTab("Rewards", Backend.server.baseUrl() + "pages/rewards", "emoji_events")
        val device = Device().launch()
        device.tap("navigation_fifth_tab")
        val home = device.top as HomeActivity

        // The system saves home and builds it again, as on a rotation: the sheet comes back, for the home tab.
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, it) }
        val again = Robolectric.buildActivity(HomeActivity::class.java, home.intent).setup(state).get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = again.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<FifthTabBottomSheet>().single()
        sheet.requireDialog().findViewById<View>(R.id.active_tab_two).performClick()
        assertEquals("HomeActivity", shadowOf(again).nextStartedActivity.getStringExtra("ACTIVE_TAB_FROM_ACTIITY")!!.substringAfterLast('.'))
    }

    @Test
    fun homeDialogsShowOneAfterAnotherWhenTheMembersDataCallsForThem() {
        val device = signedInHome(flags = true, birthDate = java.time.LocalDate.now().withYear(1990).toString())
        // Never asked about tracking: the consent prompt comes first.
        assertNotNull(device.findWhenShown("Privacy settings"))

        device.tap("opt_in_button")
        repeat(30) { if (device.find("text_notification_toggle") == null) device.waitFor(500) }

        // The member is due an SMS re-prompt: the opt-in sheet follows.
        assertNull(device.find("Privacy settings"))
        assertNotNull(device.find("text_notification_toggle"))

        // Saving the SMS choice closes the sheet; it is the member's birthday: its greeting follows.
        device.tap("save_button")
        repeat(30) { if (device.find("birthday_open_button") == null) device.waitFor(500) }
        assertNull(device.find("text_notification_toggle"))
        device.tap("birthday_open_button")

        // The home-screen widget prompt follows, and closes.
        repeat(30) { if (device.find("widget_notification_close") == null) device.waitFor(500) }
        assertNull(device.find("birthday_open_button"))
        device.tap("widget_notification_close")
        assertNull(device.find("widget_notification_close"))

        // The year-in-review flag is on for the studio: its dialog follows, or comes over the survey when
        // the survey was queued first (the survey hands the queue on as it shows). Each load of the home
        // data queues it again until one has shown, so it may come twice.
        val yir = "Your ${java.time.Year.now()} in review"
        repeat(30) { if (device.find(yir) == null) device.waitFor(500) }
        assertNotNull(device.find(yir))

        // The most recent class attended is due a survey on the server: the customer survey is last.
        repeat(30) {
            if (device.find(yir) != null) device.tap("close_button")
            if (device.find("rating_view_csat") == null) device.waitFor(500)
        }
        assertNull(device.find(yir))
        assertNotNull(device.find("How was your class with Sofia Marchetti?"))

        // The system saves home and builds it again, as on a rotation: the survey comes back for the same class.
        val home = device.top!!
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, it) }
        home.finish()
        device.settle()
        val again = Robolectric.buildActivity(HomeActivity::class.java, home.intent).setup(state).get()
        shadowOf(Looper.getMainLooper()).idle()
        val survey = again.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<CustomerSurveyFragment>().single()
        assertEquals("How was your class with Sofia Marchetti?", survey.requireDialog().findViewById<TextView>(R.id.textview_subtitle_csat).text.toString())

        device.tap("button_skip_csat")
        assertNull(device.find("rating_view_csat"))
    }

    @Test
    fun viewAllPushesTheUpcomingListAndBackPopsToHome() {
        val device = signedInHome()
        val home = device.top as HomeActivity
        fun screen() = home.supportFragmentManager.findFragmentById(home.menuResId)

        device.tap("View all")
        assertTrue(screen() is UpcomingReservationsFragment)

        home.onBackPressedDispatcher.onBackPressed()
        device.settle()
        assertTrue(screen() is HomeFragment)
    }
}
