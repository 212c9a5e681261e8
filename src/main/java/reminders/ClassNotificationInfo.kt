package reminders

import app.survey.ClassNotificationEntity
import java.io.Serializable
import org.joda.time.DateTime

/**
 * A class reminder: carried by its alarm's intent ("task_info") to AlarmReceiver, which posts it,
 * and kept in Room as a ClassNotificationEntity so it can be armed again after a reboot or
 * cancelled with its reservation. classStartDateTime is when the reminder is due, the opening of
 * the class's check-in window (the entity's geodatetime).
 */
data class ClassNotificationInfo(
    val reservationId: Int,
    val description: String,
    val classStartDateTime: DateTime,
    val priority: Int,
    val reservationStatus: String,
    val category: String,
    val geoCheckInStartMillis: DateTime,
    val geoCheckInEndMillis: DateTime,
    val location: String,
) : Serializable

/** The stored reminder as the scheduler arms it. */
fun ClassNotificationEntity.toClassNotificationInfo(): ClassNotificationInfo =
    ClassNotificationInfo(
        reservationId = reservationId,
        description = description,
        classStartDateTime = DateTime(geodatetime),
        priority = priority,
        reservationStatus = status,
        category = category,
        geoCheckInStartMillis = DateTime(geoCheckInStartMillis),
        geoCheckInEndMillis = DateTime(geoCheckInEndMillis),
        location = location,
    )
