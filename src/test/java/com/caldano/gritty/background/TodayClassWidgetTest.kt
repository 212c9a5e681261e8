/*
 * Places the today-class widget on Robolectric's home screen and checks what its provider draws
 * from the member's upcoming reservations. The default time zone is moved so that reservation 6004
 * starts at noon of the device's day, and it is restored after each test. One test cancels the
 * day's other reservations, fetches 6004 again and expects its details, and a tap opens it. The
 * other test cancels the whole day, expects the empty text, and a tap opens the schedule.
 * eventually polls because the provider draws after the broadcast.
 */
package com.caldano.gritty.background

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.data.result
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import com.caldano.gritty.widgets.TodayClassWidget
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.ZoneOffset
import java.util.TimeZone

/**
 * The today-class widget placed on the home screen, drawn by the graph's updater from the
 * stand-in's reservations.
 */
@RunWith(RobolectricTestRunner::class)
class TodayClassWidgetTest {

    private val app = BackgroundJobs()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app.context))
    /**
     * The Java and Joda defaults are both saved because putAtNoonOfToday changes both, and later
     * tests must not inherit the shifted zone.
     */
    private val zone = TimeZone.getDefault()
    private val jodaZone = DateTimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(zone)
        DateTimeZone.setDefault(jodaZone)
    }

    private fun upcoming() = (app.accounts.getReservations(upcoming = true).result() as ApiState.Success<List<Reservation>>).model

    /**
     * The stand-in's class 20 minutes from now is put at noon of the device's day, so it is
     * "today" whatever the hour the test runs.
     */
    private fun putAtNoonOfToday(reservation: Reservation) {
        val studio = DateTimeZone.forID(reservation.scheduledClass.location!!.timezone)
        val start = reservation.scheduledClass.classEntity.startDateTime!!
        // This is the offset at which the start reads as noon: the studio's offset, plus 12 hours,
        // minus the start's time of day in the studio. For a start at 9:30 in a zone at −5 h, that
        // is −5 + 12 − 9.5 = −2.5 h, so 14:30 UTC shows as 12:00.
        val offset = studio.getOffset(start) + 12 * 3_600_000 - start.withZone(studio).millisOfDay
        // ZoneOffset takes whole seconds, hence the division, and it accepts only offsets within
        // ±18 hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset / 1000)))
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offset))
    }

    /** The widget as the home screen places it: bound, then its provider asked to draw it. */
    private fun placeWidget(): Int = 1.also {
        // Widget id 1 is bound to the provider, then the update broadcast names that id.
        val provider = ComponentName(app.context, TodayClassWidget::class.java)
        widgets.bindAppWidgetId(it, provider)
        app.context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(it)))
    }

    /**
     * The view found under the id must be a TextView, or the cast fails.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun placedOnTheHomeScreenItShowsTodaysCheckedInClassAndOpensItsReservation() {
        val reservations = upcoming()
        val today = reservations.first { it.id == "6004" }
        putAtNoonOfToday(today)
        // Today then holds this class alone; the member checks in to it.
        reservations.filter { it.id != "6004" && it.scheduledClass.classEntity.startDate == today.scheduledClass.classEntity.startDate }
            .forEach { app.accounts.cancelReservation(it.id).result() }
        // 6004 is fetched again through the repository before the widget is placed.
        app.accounts.refreshReservation("6004").result()

        val widgetId = placeWidget()

        // Polls until the drawn view shows the class type name in the name-and-time field.
        eventually { widgets.getViewFor(widgetId)?.text(R.id.nameAndTime) == today.scheduledClass.classType!!.name }
        val view = widgets.getViewFor(widgetId)
        // The field with the instructor id shows the location name.
        assertEquals(today.scheduledClass.location!!.name, view.text(R.id.instructor))
        // The field with the location id shows the spot.
        assertEquals("Spot ${today.spot!!.name}", view.text(R.id.location))
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBar).visibility) // nothing is loading

        view.performClick()
        // nextStartedActivity returns the intent that the click started.
        val opened = shadowOf(GrittyApplication.instance).nextStartedActivity
        assertEquals(ReservationDetailsActivity::class.java.name, opened.component!!.className)
        // The reservation id is passed in an extra keyed by the activity's simple class name.
        assertEquals("6004", opened.getStringExtra(ReservationDetailsActivity::class.java.simpleName))
    }

    @Test
    fun withNoClassTodayItShowsTheEmptyStateAndOpensTheSchedule() {
        val reservations = upcoming()
        putAtNoonOfToday(reservations.first { it.id == "6004" })
        val day = reservations.first { it.id == "6004" }.scheduledClass.classEntity.startDate
        // Every reservation on that day, 6004 included, is cancelled, so the widget has no class
        // to show.
        reservations.filter { it.scheduledClass.classEntity.startDate == day }.forEach { app.accounts.cancelReservation(it.id).result() }
        val widgetId = placeWidget()

        eventually { widgets.getViewFor(widgetId)?.text(R.id.nameAndTime) == app.context.getString(R.string.text_no_classes_today) }
        widgets.getViewFor(widgetId).performClick()
        assertEquals(ScheduleActivity::class.java.name, shadowOf(GrittyApplication.instance).nextStartedActivity.component!!.className)
    }
}
