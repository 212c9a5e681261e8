/*
 * Parcelable checkout targets: products at a location, or add-ons for a reservation. Building
 * either runs both base and subclass trace logging.
 */
package checkout

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
sealed class CheckoutDestination(private val initialLocationId: String): Parcelable {
    init { AppLogger.trace() }

    /**
     * Each subclass overrides this with the same value it passes to the base constructor.
     */
    abstract val locationId: String

    @Parcelize
    data class Products(override val locationId: String, val locationName: String = "unknown"): CheckoutDestination(locationId) {
        init { AppLogger.trace() }
    }

    @Parcelize
    data class AddOns(val reservationId: String, override val locationId: String): CheckoutDestination(locationId) {
        init { AppLogger.trace() }
    }
}
