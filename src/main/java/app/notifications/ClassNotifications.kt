package app.notifications

import android.content.res.Resources
import androidx.core.app.NotificationCompat
import app.analytics.parseToShortTime
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Reservation
import reminders.ClassNotificationInfo

/**
 * The reminder for a booked class, due when its check-in window opens. Null when the class has no
 * check-in window, so there is nothing to remind of.
 */
fun createClassNotificationInfo(resources: Resources, reservation: Reservation): ClassNotificationInfo? {
    val classEntity = reservation.scheduledClass.classEntity
    val checkInStart = classEntity.geoCheckInStartDateTime ?: return null
    val checkInEnd = classEntity.geoCheckInEndDateTime ?: return null
    val location = reservation.scheduledClass.location?.name ?: resources.getString(R.string.default_location)
    val className = reservation.scheduledClass.classType?.name ?: classEntity.name.orEmpty()
    val startTime = classEntity.startTime?.parseToShortTime().orEmpty()
    return ClassNotificationInfo(
        reservationId = reservation.id.toInt(),
        description = resources.getString(R.string.class_reminder_description, className, location, startTime),
        classStartDateTime = checkInStart,
        priority = NotificationCompat.PRIORITY_HIGH,
        // "standby" or "standard": AlarmReceiver titles a standby reminder apart.
        reservationStatus = reservation.reservationType,
        category = NotificationCompat.CATEGORY_REMINDER,
        geoCheckInStartMillis = checkInStart,
        geoCheckInEndMillis = checkInEnd,
        location = location,
    )
}
