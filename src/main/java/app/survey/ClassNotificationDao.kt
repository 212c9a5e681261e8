/*
 * Room access to class reminder rows keyed by reservation id. Callers insert or replace a row,
 * look one up, delete it, purge rows older than a given time, or list all.
 */
package app.survey

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The class check-in reminder rows, one per reservation.
 */
@Dao
interface ClassNotificationDao {

    /**
     * On a key conflict the stored row is replaced rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(classNotificationEntity: ClassNotificationEntity)

    /**
     * Returns null when no row has this reservation id; the id is bound as a String.
     */
    @Query("SELECT * FROM ClassNotificationEntity WHERE reservationId = :reservationId")
    suspend fun findByReservationId(reservationId: String): ClassNotificationEntity?

    @Query("DELETE FROM ClassNotificationEntity WHERE reservationId = :reservationId")
    suspend fun deleteByReservationId(reservationId: String)

    /** Removes the reminders whose time lies before [nowMillis]. */
    @Query("DELETE FROM ClassNotificationEntity WHERE geodatetime < :nowMillis")
    suspend fun deleteAllOldNotifications(nowMillis: Long)

    /**
     * Unfiltered and unordered; an empty table gives an empty list.
     */
    @Query("SELECT * FROM ClassNotificationEntity")
    suspend fun getAllNotifications(): List<ClassNotificationEntity>
}
