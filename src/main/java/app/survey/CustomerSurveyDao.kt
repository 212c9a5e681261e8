/*
 * Room access to post-class survey rows: insert or replace, set the completed flag, and look up by
 * reservation or by instructor. The instructor queries sort by surveyDateTime descending, and a
 * single-entity result is the first row, so the newest survey is returned, or null when none
 * match.
 */
package app.survey

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The post-class survey bookkeeping, one row per reservation (CustomerSurveyDao2 implements it).
 */
@Dao
interface CustomerSurveyDao {

    /**
     * On a key conflict the stored row is replaced rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(customerSurveyEntity: CustomerSurveyEntity)

    /**
     * Returns the number of rows changed; 0 means no row exists for that reservation, so nothing
     * was marked.
     */
    @Query("UPDATE CustomerSurveyEntity SET isSurveyCompleted = :completed WHERE reservationId = :reservationId")
    suspend fun updateSurveyCompleted(reservationId: Int, completed: Boolean): Int

    /**
     * Returns null when no survey row exists for this reservation.
     */
    @Query("SELECT * FROM CustomerSurveyEntity WHERE reservationId = :reservationId")
    suspend fun findByReservationId(reservationId: Int): CustomerSurveyEntity?

    @Query("SELECT * FROM CustomerSurveyEntity WHERE instructorId = :instructorId ORDER BY surveyDateTime DESC")
    suspend fun findLatestByInstructor(instructorId: String): CustomerSurveyEntity?

    @Query("SELECT * FROM CustomerSurveyEntity WHERE instructorId = :instructorId AND classTypeId = :classTypeId ORDER BY surveyDateTime DESC")
    suspend fun findByInstructorAndClassType(instructorId: Int, classTypeId: Int): CustomerSurveyEntity?
}
