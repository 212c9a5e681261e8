package com.caldano.gritty.schedule

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.instructor.ui.InstructorBioFragment
import app.schedule.ScheduleFragment
import com.caldano.gritty.R
import com.caldano.gritty.data.Backend
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.reserve.ReserveFlowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.launcher.Device
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The schedule tab, signed in as the seeded member (home location Flatiron), against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ScheduleTest {

    private fun openSchedule(): Device {
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("navigation_schedule")
        device.waitFor(1500)
        assertTrue(device.top is ScheduleActivity)
        return device
    }

    private fun schedule(device: Device) =
        (device.top as ScheduleActivity).supportFragmentManager.fragments.filterIsInstance<ScheduleFragment>().single()

    /** The class list page the pager shows. */
    private fun page(device: Device): Fragment {
        val fragment = schedule(device)
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.view_pager)!!
        return fragment.childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
    }

    private fun texts(view: View, device: Device) =
        device.descendants(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    private fun pageTexts(device: Device) = texts(page(device).requireView(), device)

    private fun fullDate(calendar: Calendar) = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()).format(calendar.time)

    @Test
    fun scheduleListsTheHomeLocationsClassesOfTheChosenDayAndARowOpensTheClass() {
        val device = openSchedule()
        assertEquals("Flatiron", (device.find("location_name") as TextView).text.toString())
        val today = pageTexts(device)
        assertTrue(today.toString(), fullDate(Calendar.getInstance()) in today)
        assertTrue(today.toString(), "Flatiron" in today)
        assertFalse(today.toString(), "Brooklyn Heights" in today)

        // Tomorrow's cell in this week's row of the day strip.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        assumeTrue(tomorrow.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        device.tap("item_day_list_day${(tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1}_layout")
        device.waitFor(1000)
        val next = pageTexts(device)
        assertTrue(next.toString(), fullDate(tomorrow) in next)
        assertTrue(next.toString(), listOf("Ride 45", "HIIT Strength", "Power Flow").all { it in next })
        assertFalse(next.toString(), "Brooklyn Heights" in next)

        page(device).requireView().findViewById<View>(R.id.classComponentClickableArea)!!.performClick()
        device.settle()
        assertTrue(device.top is ReserveFlowActivity)
    }

    @Test
    fun theClassesInstructorRowOpensTheirProfileWithTheirClassesByDateAndBio() {
        val device = openSchedule()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        assumeTrue(tomorrow.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        device.tap("item_day_list_day${(tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1}_layout")
        device.waitFor(1000)
        page(device).requireView().findViewById<View>(R.id.classComponentClickableArea)!!.performClick()
        device.waitFor(1000)
        device.tap("instructorDetailsButton")
        device.waitFor(1500)

        val profile = (device.top as ReserveFlowActivity).supportFragmentManager.fragments.filterIsInstance<InstructorBioFragment>().single()
        assertEquals("Ana Ruiz", device.find("collapsing_toolbar")!!.contentDescription)
        val classes = texts(profile.requireView(), device)
        assertTrue(classes.toString(), fullDate(tomorrow) in classes && "Ride 45" in classes)
        assertEquals(classes.toString(), setOf("Ana Ruiz"), classes.filter { it in setOf("Ana Ruiz", "Marcus Bell", "Priya Nair") }.toSet())
        device.tap("Bio")
        assertNotNull(device.find("Ana has led rides for eight years and builds every playlist around the climb."))
    }

    @Test
    fun filteringByAnInstructorLeavesTheirClassesAndCountsOnTheButton() {
        val device = openSchedule()
        device.tap("fab_schedule_filter")
        device.tap("isSelectedContainer") // the first instructor, Marcus Bell
        device.tap("button_apply_filters")
        device.waitFor(1500)

        val filtered = pageTexts(device)
        assertTrue(filtered.toString(), filtered.contains("Marcus Bell") && !filtered.contains("Ana Ruiz"))
        assertTrue((device.find("fab_schedule_filter") as TextView).text.toString().contains("1"))
    }

    @Test
    fun pickingALocationOfAnotherRegionShowsThatLocationsClasses() {
        val device = openSchedule()
        device.tap("location_name")
        device.tap("West Coast")
        (device.find("Santa Monica")!!.parent as View).findViewById<View>(R.id.checkbox_container).performClick()
        device.tap("OK")
        device.waitFor(1500)

        assertEquals("Santa Monica", (device.find("location_name") as TextView).text.toString())
        val classes = pageTexts(device)
        assertTrue(classes.toString(), "Santa Monica" in classes && "Flatiron" !in classes)
    }

    @Test
    fun withoutAHomeLocationTheHomeLocationPickerOpensFirstAndThePickedOneIsShown() {
        DataLayer().signIn()
        Backend.server.setHomeLocation("member@gritty.test", null)
        val device = Device().launch()
        device.tap("navigation_schedule")
        assertNotNull(device.find("Choose your home location"))
        device.tap("West Coast")
        device.tap("layoutButton") // Santa Monica
        device.tap("OK")
        device.waitFor(1500)

        assertEquals("Santa Monica", (device.find("location_name") as TextView).text.toString())
        assertTrue(pageTexts(device).toString(), "Santa Monica" in pageTexts(device))
    }

    @Test
    fun classHistoryListsThePastReservationsWithTheirStatus() {
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("navigation_account")
        device.tap("Reservation History")
        device.waitFor(1500)

        assertNotNull(device.find("My Class History"))
        assertNotNull(device.find("Sofia Marchetti @ Santa Monica"))
        assertNotNull(device.find("Cancelled (penalty)"))
    }
}
