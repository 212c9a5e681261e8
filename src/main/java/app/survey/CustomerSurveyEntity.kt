/*
 * Room table row linking a reservation to its instructor and class type, with survey time and
 * completion flag.
 */
package app.survey

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CustomerSurveyEntity(

    @PrimaryKey
    val reservationId: Int,

    val instructorId: Int,

    val classTypeId: Int,

    val classType: String,

    val surveyDateTime: Long,

    val isSurveyCompleted: Boolean
)
