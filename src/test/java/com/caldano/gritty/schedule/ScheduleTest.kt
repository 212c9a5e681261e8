/*
 * Drives the schedule tab and the reservation screens of the launched app as the seeded member
 * against the backend server: day pages, filters by instructor, class type and room, location and
 * region pickers, instructor profiles, cancelled and reserved classes, upcoming reservations and
 * paged class history. Each test signs in through DataLayer, seeds extra data on the backend
 * server where it needs to, launches a Device and finds views by id name or text. The helpers
 * locate the ScheduleFragment on the top activity and the pager's current page and read its shown
 * texts, while showDay taps one day of the strip and waits for its header.
 */
package com.caldano.gritty.schedule

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.feedback.holders.ComponentAdapter
import app.instructor.ui.InstructorBioFragment
import app.schedule.ScheduleFragment
import com.caldano.gritty.R
import com.caldano.gritty.data.Backend
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import com.caldano.gritty.ui.reserve.ReserveFlowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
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

    /**
     * Closes every launched device after each test, so that no activity carries over.
     */
    @After
    fun leave() = Device.leaveAll()

    /**
     * Leaves the device on the schedule with today's page loaded, ready for a test to act on it.
     */
    private fun openSchedule(): Device {
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("navigation_schedule")
        // page() throws until the pager and its current fragment exist, so runCatching turns those
        // early failures into false and the wait goes on.
        device.waitUntil { runCatching { fullDate(Calendar.getInstance()) in pageTexts(device) }.getOrDefault(false) }
        // Checked after the wait, so a tap that opened another screen fails here rather than
        // later.
        assertTrue(device.top is ScheduleActivity)
        return device
    }

    /**
     * single() throws unless exactly one ScheduleFragment is attached.
     */
    private fun schedule(device: Device) =
        (device.top as ScheduleActivity).supportFragmentManager.fragments.filterIsInstance<ScheduleFragment>().single()

    /** The class list page the pager shows. */
    private fun page(device: Device): Fragment {
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which equals the
        // position unless the adapter overrides it, so "f" plus currentItem finds the page on
        // screen.
        val fragment = schedule(device)
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.view_pager)!!
        return fragment.childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
    }

    /**
     * Only shown TextViews count, so hidden rows and collapsed views do not satisfy a text check.
     */
    private fun texts(view: View, device: Device) =
        device.descendants(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    private fun pageTexts(device: Device) = texts(page(device).requireView(), device)

    /**
     * Uses the same pattern as the day header that showDay waits for, so the two strings match on
     * any default locale.
     */
    private fun fullDate(calendar: Calendar) = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()).format(calendar.time)

    private fun showTomorrow(device: Device): Calendar = device.showDay(1)

    @Test
    fun scheduleListsTheHomeLocationsClassesOfTheChosenDayAndARowOpensTheClass() {
        val device = openSchedule()
        // Opens on the member's home location.
        assertEquals("Flatiron", (device.find("location_name") as TextView).text.toString())
        val today = pageTexts(device)
        assertTrue(today.toString(), fullDate(Calendar.getInstance()) in today)
        assertTrue(today.toString(), "Flatiron" in today)
        // Classes of other locations must not appear on the home location's page.
        assertFalse(today.toString(), "Brooklyn Heights" in today)

        val tomorrow = showTomorrow(device)
        val next = pageTexts(device)
        assertTrue(next.toString(), fullDate(tomorrow) in next)
        assertTrue(next.toString(), listOf("Ride 45", "HIIT Strength", "Power Flow").all { it in next })
        assertFalse(next.toString(), "Brooklyn Heights" in next)

        // findViewById returns the first match in the page's view tree, so this opens the first
        // class row.
        page(device).requireView().findViewById<View>(R.id.classComponentClickableArea)!!.performClick()
        // Lets the new activity start before the top activity is checked.
        device.settle()
        assertTrue(device.top is ReserveFlowActivity)
    }

    @Test
    fun everyDayOfTheStripListsItsClassesInWhateverOrderItIsReached() {
        val device = openSchedule()
        for (days in listOf(3, 0, 4, 1)) { // jumps ahead and back: the pager makes these pages after their rows came
            val day = device.showDay(days)
            val texts = pageTexts(device)
            // Today's page is checked only for its header, because late in the day it may list no
            // classes.
            assertTrue(texts.toString(), fullDate(day) in texts && (days == 0 || "Flatiron" in texts))
        }
    }

    @Test
    fun anInstructorPickedUnderViewAllFiltersAndResetThenCloseShowsAllClassesAgain() {
        val device = openSchedule()
        showTomorrow(device)
        device.tap("fab_schedule_filter")
        device.tap("view_all_view") // instructors
        (device.find("Ana Ruiz")!!.parent as View).findViewById<View>(R.id.isSelectedContainer).performClick()
        device.tap("filter_options_toolbar_back")
        // The instructors row shows the count of picked instructors once the sheet returns to the
        // main filters.
        assertNotNull(device.find("Instructors (1)"))
        device.tap("button_apply_filters")
        // The filtered page reloads asynchronously, so the test waits for the other instructor to
        // drop out.
        device.waitUntil { "Marcus Bell" !in pageTexts(device) }
        assertFalse(pageTexts(device).toString(), "Marcus Bell" in pageTexts(device))

        device.tap("fab_schedule_filter")
        device.tap("filter_toolbar_reset")
        // After a reset the button loses its count and reads plain "Apply Filters".
        assertEquals("Apply Filters", (device.find("button_apply_filters") as TextView).text.toString())
        // Closing after a reset, without applying, still brings the unfiltered list back.
        device.tap("filter_toolbar_close")
        device.waitUntil { "Marcus Bell" in pageTexts(device) }
        assertTrue(pageTexts(device).toString(), listOf("Ana Ruiz", "Marcus Bell").all { it in pageTexts(device) })
        // The filter button drops its count once no filter is active.
        assertEquals("Filter", (device.find("fab_schedule_filter") as TextView).text.toString())
    }

    @Test
    fun theClassesInstructorRowOpensTheirProfileWithTheirClassesByDateAndBio() {
        val device = openSchedule()
        val tomorrow = showTomorrow(device)
        // Opens the first class of tomorrow, whose instructor row leads to the profile.
        page(device).requireView().findViewById<View>(R.id.classComponentClickableArea)!!.performClick()
        device.tap("instructorDetailsButton")
        // Waits for the profile to list the instructor's classes before the fragment is looked up.
        device.findWhenShown("Ride 45")

        val profile = (device.top as ReserveFlowActivity).supportFragmentManager.fragments.filterIsInstance<InstructorBioFragment>().single()
        assertEquals("Ana Ruiz", device.find("collapsing_toolbar")!!.contentDescription)
        val classes = texts(profile.requireView(), device)
        assertTrue(classes.toString(), fullDate(tomorrow) in classes && "Ride 45" in classes)
        // Among the three daily instructors, only the profile's own name may appear in its class
        // list.
        assertEquals(classes.toString(), setOf("Ana Ruiz"), classes.filter { it in setOf("Ana Ruiz", "Marcus Bell", "Priya Nair") }.toSet())
        // The bio sits on its own tab and is shown only after this tap.
        device.tap("Bio")
        assertNotNull(device.findWhenShown("Ana has led rides for eight years and builds every playlist around the climb."))
    }

    @Test
    fun tappingACancelledClassSaysItIsCancelled() {
        val device = openSchedule()
        showTomorrow(device) // the seed's cancelled HIIT Strength at 7:15
        // The first shown scrim covers the cancelled class; scrims of other rows stay hidden.
        device.descendants(page(device).requireView()).first { it.id == R.id.disabledScrim && it.isShown }.performClick()
        assertNotNull(device.findWhenShown("This class has been cancelled."))
    }

    @Test
    fun filteringByAnInstructorLeavesTheirClassesAndCountsOnTheButton() {
        val device = openSchedule()
        showTomorrow(device)
        device.tap("fab_schedule_filter")
        // The three rows shown follow the stand-in's class order, which moves with the time of day.
        val daily = listOf("Ana Ruiz", "Marcus Bell", "Priya Nair") // each teaches at Flatiron every day
        // Takes the first of the three that the filter sheet currently shows.
        val name = daily.first { device.find(it) != null }
        (device.find(name)!!.parent as View).findViewById<View>(R.id.isSelectedContainer).performClick()
        device.tap("button_apply_filters")
        // Waits until the other two names have left the page, since the filtered rows arrive
        // asynchronously.
        device.waitUntil { (daily - name).none { it in pageTexts(device) } }

        val filtered = pageTexts(device)
        assertTrue(filtered.toString(), name in filtered && (daily - name).none { it in filtered })
        // The filter button shows the count of active filters.
        assertTrue((device.find("fab_schedule_filter") as TextView).text.toString().contains("1"))
    }

    @Test
    fun filteringByAClassTypeOrByARoomListsOnlyItsClasses() {
        val device = openSchedule()
        showTomorrow(device)
        // The checkbox row's clickable area sits two levels above the label, on the label's
        // grandparent.
        fun tick(name: String) = (device.find(name)!!.parent.parent as View).findViewById<View>(R.id.checkbox_row_clickable_area).performClick()
        device.tap("fab_schedule_filter")
        // A row sends only its id: ids shared with an instructor ticked that instructor instead.
        val type = listOf("Power Flow", "HIIT Strength").first { device.find(it) != null }
        tick(type)
        device.tap("button_apply_filters")
        // Waits for the unfiltered rows to leave before reading the page.
        device.waitUntil { "Ride 45" !in pageTexts(device) }
        val byType = pageTexts(device)
        // Only the ticked type may remain among the three class names.
        assertTrue(byType.toString(), type in byType && listOf("Power Flow", "HIIT Strength", "Ride 45").none { it != type && it in byType })

        device.tap("fab_schedule_filter")
        // Ticking the type again clears it, so the room is the only filter left.
        tick(type)
        tick("Studio A")
        device.tap("button_apply_filters")
        // Waits for both types that run in the room to appear.
        device.waitUntil { listOf("Power Flow", "HIIT Strength").all { it in pageTexts(device) } }
        val byRoom = pageTexts(device)
        // The room's classes cover both types, while Ride 45 runs elsewhere.
        assertTrue(byRoom.toString(), "Power Flow" in byRoom && "HIIT Strength" in byRoom && "Ride 45" !in byRoom)
    }

    @Test
    fun pickingALocationOrARegionByItsBoxShowsItsClasses() {
        val device = openSchedule()
        device.tap("location_name")
        device.tap("West Coast")
        device.tap("checkbox_container@Santa Monica")
        // Confirms the pick; the list reloads for the new location afterwards.
        device.tap("OK")
        device.waitUntil { "Santa Monica" in pageTexts(device) }

        assertEquals("Santa Monica", (device.find("location_name") as TextView).text.toString())
        val classes = pageTexts(device)
        assertTrue(classes.toString(), "Santa Monica" in classes && "Flatiron" !in classes)

        // A region's own box picks the whole region: the classes of all its studios.
        device.tap("location_name")
        device.tap("New York")
        // The region's own box, not one of its studios.
        device.tap("checkbox_container@New York")
        device.tap("OK")
        showTomorrow(device) // late in the evening today's classes are over
        device.waitUntil { "Brooklyn Heights" in pageTexts(device) }
        assertEquals("New York", (device.find("location_name") as TextView).text.toString())
        val region = pageTexts(device)
        // Both New York studios are listed, and the West Coast studio is not.
        assertTrue(region.toString(), "Flatiron" in region && "Brooklyn Heights" in region && "Santa Monica" !in region)
    }

    @Test
    fun withoutAHomeLocationTheHomeLocationPickerOpensFirstAndThePickedOneIsShown() {
        DataLayer().signIn()
        // Clears the home location on the server after signing in, so the app finds none once
        // launched.
        Backend.server.setHomeLocation("member@gritty.test", null)
        val device = Device().launch()
        device.tap("navigation_schedule")
        // With no home location, the picker opens before the schedule.
        assertNotNull(device.findWhenShown("Choose your home location"))
        device.tap("West Coast")
        device.tap("layoutButton") // Santa Monica
        device.tap("OK")
        // The label updates after the picked location is saved, so the test waits for it.
        device.waitUntil { (device.find("location_name") as? TextView)?.text?.toString() == "Santa Monica" }

        assertEquals("Santa Monica", (device.find("location_name") as TextView).text.toString())
        showTomorrow(device) // late in the evening today's classes are over
        assertTrue(pageTexts(device).toString(), "Santa Monica" in pageTexts(device))
    }

    @Test
    fun upcomingReservationsListsTheBookedClassesAndARowOpensItsReservation() {
        DataLayer().signIn()
        val device = Device().launch()
        device.tap("item_upcoming_reservations_view_all_label")
        // Waits for the list, whose rows load asynchronously, to show the seeded sold-out ride.
        assertNotNull(device.findWhenShown("Ride 45: Sold Out Sunset"))

        device.tap("Your spot: 5") // Jonah Kim's ride on Sunday
        assertNotNull(device.findWhenShown("You're booked!"))
        // Checked after the booked text shows, once the details screen is on top.
        assertTrue(device.top is ReservationDetailsActivity)
        assertNotNull(device.find("Jonah Kim"))
    }

    @Test
    fun theScheduleAppendsTheDaysNextPageOnceWhenScrolledToTheEnd() {
        DataLayer().signIn()
        // Adds the extra classes before launch, so the first load already has more than one page.
        Backend.server.addClasses("1", 1, 35) // tomorrow at Flatiron: more than a page of 30
        val device = Device().launch()
        device.tap("navigation_schedule")
        showTomorrow(device)
        val list = page(device).requireView().findViewById<RecyclerView>(R.id.recycler_list)!!
        // The row count of the first page, before any scrolling.
        val first = list.adapter!!.itemCount

        // Stops scrolling early once the list reaches its end.
        repeat(first / 2) { if (list.canScrollVertically(1)) device.scroll("") }
        // The next page is loaded asynchronously after the end is reached.
        device.waitUntil { list.adapter!!.itemCount > first }
        // Row ids show whether any row came twice.
        val rows = (list.adapter as ComponentAdapter).currentList.map { it.id }
        assertTrue(rows.size > first)
        assertEquals(rows.size, rows.toSet().size) // the second page is appended once
    }

    @Test
    fun theMembersReservedClassOpensItsReservationDetails() {
        val device = openSchedule()
        // The member's Ride 45 starting in 20 minutes: on tomorrow's page in the day's last 20 minutes.
        if (java.time.LocalTime.now().isAfter(java.time.LocalTime.of(23, 39))) showTomorrow(device)
        // The label of the member's own booked class opens its reservation details.
        device.tap("Reserved")
        assertNotNull(device.findWhenShown("You're booked!"))
    }

    @Test
    fun classHistoryAppendsItsSecondPageOnceWhenScrolledToTheEnd() {
        DataLayer().signIn()
        Backend.server.addReservations("member@gritty.test", 16, true) // 21 past reservations: pages of 20
        val device = Device().launch()
        // Home's reservation lists load first (its first launch dialog follows them, and the widget's
        // refresh of today's class after that): the repository keeps one page total for every list.
        repeat(50) { if (device.find("Privacy settings") == null) device.waitFor(100) }
        // A further fixed pause so that home's later loads end before the history opens.
        device.waitFor(2000)
        device.tap("navigation_account")
        device.tap("Reservation History")
        // More than one row means the first page has come, not just the loading row.
        device.waitUntil { ((device.find("recycler_list") as? RecyclerView)?.adapter?.itemCount ?: 0) > 1 }
        val list = device.find("recycler_list") as RecyclerView
        assertEquals(20 * 4 + 1, list.adapter!!.itemCount) // four rows a reservation, and "loading more"

        // Up to 40 scrolls, and none once the list cannot scroll further.
        repeat(40) { if (list.canScrollVertically(1)) device.scroll("") }
        // 21 reservations at four rows each make 84, with the loading row gone now that nothing is
        // left.
        device.waitUntil { list.adapter!!.itemCount == 21 * 4 }
        assertEquals(21 * 4, list.adapter!!.itemCount)
    }

    @Test
    fun classHistoryListsThePastReservationsWithTheirStatus() {
        DataLayer().signIn()
        val device = Device().launch()
        // Home's upcoming reservations load first: the repository keeps one page total for both lists.
        repeat(50) { if (device.find("item_upcoming_reservations_count_label") == null) device.waitFor(100) }
        device.tap("navigation_account")
        device.tap("Reservation History")

        // Waits for the history rows, which load after the screen opens.
        assertNotNull(device.findWhenShown("Sofia Marchetti @ Santa Monica"))
        assertNotNull(device.find("My Class History"))
        // Each status is drawn in its colour, the penalty ones in red.
        val penalty = device.find("Cancelled (penalty)") as TextView
        // Compares against the app's colour resource, so the check follows the palette.
        assertEquals(device.app.getColor(R.color.penalty), penalty.currentTextColor)
    }
}

/**
 * Taps the cell of the day [days] from today in the schedule's day strip (a later week's row is
 * scrolled to first) and lets its page load.
 */
internal fun Device.showDay(days: Int): Calendar {
    // The target date: today moved forward by days, crossing month or year ends as needed.
    val day = Calendar.getInstance().apply { add(Calendar.DATE, days) }
    // Turns today into a Monday-first index, where Sunday (1) gives (1 + 5) % 7 = 6 and Monday (2)
    // gives 0, then adds days and divides by seven to get the strip's week row. For example, from
    // a Saturday, index 5, four days on gives (5 + 4) / 7 = 1, the next week.
    val week = ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + days) / 7
    val schedule = (top as ScheduleActivity).supportFragmentManager.fragments.filterIsInstance<ScheduleFragment>().single()
    val strip = schedule.requireView().findViewById<RecyclerView>(R.id.day_list)!!
    // A row's view holder exists only once it is laid out, so the week is scrolled to and settled
    // before the lookup.
    strip.scrollToPosition(week)
    settle()
    // Builds the cell's id name from the target day with the same Monday-first order, numbered 1
    // to 7: a Wednesday (4) gives (4 + 5) % 7 + 1 = 3, so item_day_list_day3_layout.
    val cell = app.resources.getIdentifier("item_day_list_day${(day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1}_layout", "id", app.packageName)
    // Fails with a NullPointerException if the week row is still not laid out.
    strip.findViewHolderForAdapterPosition(week)!!.itemView.findViewById<View>(cell).performClick()
    val header = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()).format(day.time)
    // The day counts as shown once a visible TextView carries its full header date.
    waitUntil { descendants(schedule.requireView()).any { it.isShown && (it as? TextView)?.text?.toString() == header } }
    return day
}
