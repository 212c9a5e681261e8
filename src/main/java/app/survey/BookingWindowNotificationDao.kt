/*
 * Room access to the stored booking-window reminder: insert or replace a row, read one row, and
 * delete rows by their time in milliseconds.
 */
package app.survey

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The booking-window reminder; NotificationRepository keeps a single row (id 1234).
 */
@Dao
interface BookingWindowNotificationDao {

    /**
     * On a key conflict the stored row is replaced rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bookingWindowNotificationEntity: BookingWindowNotificationEntity)

    /**
     * Without ORDER BY, SQLite does not fix which row comes back when there are several; an empty
     * table gives null.
     */
    @Query("SELECT * FROM BookingWindowNotificationEntity LIMIT 1")
    suspend fun getBookingWindowNotification(): BookingWindowNotificationEntity?

    @Query("DELETE FROM BookingWindowNotificationEntity WHERE bookingWindowTimeInMills = :bookingWindowTimeInMills")
    suspend fun deleteBookingWindowNotification(bookingWindowTimeInMills: Long)
}
