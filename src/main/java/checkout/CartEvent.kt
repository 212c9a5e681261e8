/*
 * Defines the closed set of cart events: an idle state, an invalid variant selection, an
 * add-to-cart request and an add-to-cart tracking record.
 */
package checkout

import app.logging.AppLogger

sealed class CartEvent {
    object Idle : CartEvent() {
        init {
            AppLogger.traceInit()
        }
    }
    data class InvalidSelection(val variantSelection: VariantSelection) : CartEvent() {
        init {
            AppLogger.traceInit()
        }
    }
    data class AddToCart(val productId: String, val isGiftCard: Boolean, val quantity: Int) : CartEvent() {
        init {
            AppLogger.traceInit()
        }
    }
    data class TrackAddToCart(val locationName: String, val cartId: String) : CartEvent() {
        init {
            AppLogger.traceInit()
        }
    }

    /**
     * Runs before each subclass's own init, so every event instance logs two init traces; Idle, as
     * an object, does this once on first use.
     */
    init {
        AppLogger.traceInit()
    }
}
