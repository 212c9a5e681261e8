/*
 * Models the buy page as a sealed set of states: two objects with no data, two location updates,
 * and two states with a payload, one that starts the page and one that answers a cart tap. Each
 * construction logs twice, first through the base init and then through its own.
 */
package checkout

import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.ClassTags
import com.caldano.gritty.repository.models.Location
import app.logging.AppLogger as Logger
sealed class BuyPageState {
    init {
        Logger.log()
    }

    object Idle : BuyPageState() {
        init {
            Logger.log()
        }
    }

    object Empty : BuyPageState() {
        init {
            Logger.log()
        }
    }

    data class UpdateLocation(
        val location: Location
    ) : BuyPageState() {
        init {
            Logger.log()
        }
    }

    data class UpdateHomeLocation(
        val location: Location
    ) : BuyPageState() {
        init {
            Logger.log()
        }
    }

    /**
     * Only this state holds the picker visibility and class tags, and locationName and classTags
     * fall back to empty when a caller leaves them out.
     */
    data class InitBuyPage(
        val locationId: String,
        val locationName: String = "",
        val locationPickerState: Visibility,
        val singleStepBuyingBooking: Boolean,
        val classId: String,
        val reservationType: ReservationType,
        val isForSelf: Boolean,
        val guestEmail: String,
        val spotId: String,
        val classTags: List<ClassTags> = emptyList()
    ) : BuyPageState() {
        init {
            Logger.log()
        }
    }

    /**
     * Holds the same checkout fields as InitBuyPage but without picker visibility or tags, and
     * locationName has no default here.
     */
    data class TapCart(
        val locationId: String,
        val locationName: String,
        val singleStepBuyingBooking: Boolean,
        val classId: String,
        val reservationType: ReservationType,
        val isForSelf: Boolean,
        val guestEmail: String,
        val spotId: String
    ) : BuyPageState() {
        init {
            Logger.log()
        }
    }
}
