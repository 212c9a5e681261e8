/*
 * Room table row storing one class notification per reservation id, with start time, geo check-in
 * window, priority, status and location.
 */
package app.survey

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ClassNotificationEntity(

    @PrimaryKey
    var reservationId: Int,

    var description: String,

    var geodatetime: Long,

    var priority: Int,

    var status: String,

    var category: String,

    var geoCheckInStartMillis: Long,

    var geoCheckInEndMillis: Long,

    var location: String
)
