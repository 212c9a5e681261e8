/*
 * Builds an ACTION_INSERT intent aimed at the calendar events content URI and fills it with the
 * reservation item's title, description, start and end times and location. The intent is only
 * returned, so the caller must start it.
 */
package app.activityevents

import android.content.Intent
import android.provider.CalendarContract
import app.logging.AppLogger
import com.caldano.gritty.repository.models.ReservationCalendarItem

/**
 * @return An intent that opens the Calendar app to insert an event for this reservation item.
 */
fun ReservationCalendarItem.createInsertEventIntent(): Intent {
    AppLogger.logTrace { "launchCalendarIntentWithReservationItemCalendar(reservation -> $this)" }

    val intent = Intent(Intent.ACTION_INSERT)
    intent.data = CalendarContract.Events.CONTENT_URI

    intent.putExtra(CalendarContract.Events.TITLE, this.title)
    intent.putExtra(CalendarContract.Events.DESCRIPTION, this.description)
    // The calendar contract's begin and end extras are read as epoch milliseconds, which matches
    // the item's start and end millisecond fields.
    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, this.startTimeMillis)
    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, this.endTimeMillis)
    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, this.location)

    return intent
}
