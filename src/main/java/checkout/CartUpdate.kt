/*
 * Closed set of cart updates: the Empty object or a QuantityUpdate of item id and quantity; each
 * instance logs creation twice.
 */
package checkout

import app.logging.AppLogger as Logger
sealed class CartUpdate {
    init {
        Logger.created()
    }

    object Empty : CartUpdate() {
        init {
            Logger.created()
        }
    }

    data class QuantityUpdate(
        val itemId: String,
        val quantity: Int,
    ) : CartUpdate() {
        init {
            Logger.created()
        }
    }
}
