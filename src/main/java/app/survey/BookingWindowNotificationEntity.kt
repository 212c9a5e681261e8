/*
 * Room table row holding a home location and a booking-window time in milliseconds.
 */
package app.survey

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BookingWindowNotificationEntity(

    @PrimaryKey
    var id: Int,

    var homeLocation: String,

    var bookingWindowTimeInMills: Long
)
