/*
 * Wraps Room DAO calls that read and write customer survey, class notification and booking-window
 * records, and logs each step through AppLogger. The object holds no database state: every method
 * takes the DAO or AppDatabase it should use, so callers decide which database is touched, and all
 * calls must come from a coroutine. The two notification saves turn domain values into entities,
 * then log and swallow any exception. The survey reads, the survey save and the delete let
 * exceptions reach the caller.
 */
package app.survey

import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.room.AppDatabase
import app.logging.AppLogger
import reminders.ClassNotificationInfo

/**
 * NotificationRepository fetches and saves notification data.
 */
object NotificationRepository {

    /**
     * Runs once, the first time the object is accessed.
     */
    init {
        AppLogger.logInfo()
    }

    /** Log messages. */
    private val saveNotificationLogMessage
        get() = "SAVE NOTIFICATION IN ROOM DATABASE"
    private val saveNotificationSuccessMessage
        get() = "SUCCESS: NOTIFICATION SAVED INTO ROOM DATABASE!"
    private fun saveNotificationFailureMessage(e: Exception) =
        "PROBLEM SAVING NOTIFICATION TO ROOM: $e"
    private fun reservationIdLogMessage(reservationId: String?) = "reservationId=$reservationId"

    private val customerSurveyEntityLogMessage
        get() = "Get CustomerSurveyEntity for Instructor-Class combination."

    private val customerSurveyInstructorLogMessage
        get() = "Get CustomerSurveyDetails for Instructor."

    private val customerSurveyReservationLogMessage
        get() = "Get CustomerSurveyDetails for Reservation."

    /** Booking Window Log messages. */
    private val saveBookingWindowLogMessage
        get() = "SAVE BOOKING WINDOW NOTIFICATION IN ROOM DATABASE"
    private val saveBookingWindowSuccessMessage
        get() = "SUCCESS: BOOKING WINDOW NOTIFICATION SAVED INTO ROOM DATABASE!"
    private fun saveBookingWindowFailureMessage(e: Exception) =
        "PROBLEM SAVING BOOKING WINDOW NOTIFICATION TO ROOM: $e"

    /** CustomerSurveyDetails Log messages. */
    private val saveCustomerSurveyLogMessage
        get() = "SAVE CustomerSurveyDetails IN ROOM DATABASE"

    /** Notification Database Methods. */

    suspend fun fetchCustomerSurveyForInstructor(
        dao: CustomerSurveyDao,
        instructorId: String,
    ): CustomerSurveyEntity? {
        AppLogger.logInfo { customerSurveyInstructorLogMessage }
        // The instructor id is passed as a String here, while fetchCustomerSurveyEntity takes an
        // Int id.
        return dao.findLatestByInstructor(instructorId)
    }

    suspend fun fetchCustomerSurveyForReservation(
        dao: CustomerSurveyDao,
        reservationId: Int,
    ): CustomerSurveyEntity? {
        AppLogger.logInfo { customerSurveyReservationLogMessage }
        return dao.findByReservationId(reservationId)
    }
    suspend fun fetchCustomerSurveyEntity(
        dao: CustomerSurveyDao,
        instructorId: Int,
        classTypeId: Int
    ): CustomerSurveyEntity? {
        AppLogger.logInfo { customerSurveyEntityLogMessage }
        // Returns whatever the DAO yields for this instructor and class type pair, which may be
        // null.
        return dao.findByInstructorAndClassType(instructorId, classTypeId)
    }

    /**
     * Save the booking window notification class panel data to Room.
     */
    suspend fun saveBookingWindowNotification(
        database: AppDatabase,
        bookingWindowTimeInMills: Long,
        homeLocation: String
    ) {
        AppLogger.logInfo { saveBookingWindowLogMessage }
        try {
            // Every save uses the fixed primary key 1234, so all booking-window saves target the
            // same row.
            database.bookingWindowNotificationDao.insert(
                BookingWindowNotificationEntity(
                    id = 1234,
                    homeLocation = homeLocation,
                    bookingWindowTimeInMills = bookingWindowTimeInMills
                )
            )
            AppLogger.logVerbose { saveBookingWindowSuccessMessage }

        } catch (e: Exception) {
            // A failure is only logged, and the caller is not told that the save failed.
            AppLogger.logError { saveBookingWindowFailureMessage(e) }
        }
    }

    suspend fun deleteCustomerSurvey(
        database: AppDatabase,
        reservationId: String?
    ) {
        AppLogger.logInfo { reservationIdLogMessage(reservationId) }
        // A null id or the text "0" counts as no reservation, so nothing is deleted.
        if (reservationId != null && reservationId != "0") {
            // The row removed is in the class notification table, matched by the reservation id
            // string.
            database.classNotificationDao.deleteByReservationId(reservationId)
        }
    }
    suspend fun saveCustomerSurvey(
        dao: CustomerSurveyDao,
        reservation: Reservation
    ) {

        AppLogger.logInfo { saveCustomerSurveyLogMessage }

        // Only the first instructor is stored, so an empty instructor list throws here, and
        // nothing in this method catches it. A missing class type gives classTypeId 0 and, through
        // toString on null, the name text "null". The survey time is the current clock time, and
        // every new row starts as not completed.
        dao.insert(
            CustomerSurveyEntity(
                reservation.id.toInt(),
                reservation.scheduledClass.instructors[0].id.toInt(),
                reservation.scheduledClass.classType?.id?.toInt() ?: 0,
                reservation.scheduledClass.classType?.name.toString(),
                System.currentTimeMillis(),
                false
            )
        )
    }

    /**
     * Save the notification class panel data to Room.
     */
    suspend fun saveClassNotification(
        database: AppDatabase,
        notification: ClassNotificationInfo
    ) {
        AppLogger.logInfo { saveNotificationLogMessage }
        try {
            // The three time values are stored as Long milliseconds, read from each value's millis
            // property.
            database.classNotificationDao.insert(
                ClassNotificationEntity(
                    reservationId = notification.reservationId,
                    description = notification.description,
                    geodatetime = notification.classStartDateTime.millis,
                    priority = notification.priority,
                    status = notification.reservationStatus,
                    category = notification.category,
                    geoCheckInStartMillis = notification.geoCheckInStartMillis.millis,
                    geoCheckInEndMillis = notification.geoCheckInEndMillis.millis,
                    location = notification.location
                )
            )
            AppLogger.logVerbose { saveNotificationSuccessMessage }
        } catch (e: Exception) {
            AppLogger.logError { saveNotificationFailureMessage(e) }
        }
    }

}
