/*
 * Defines the closed set of add-on screen events, either a view action or a cart tap carrying
 * whether the cart is empty, each logging its creation.
 */
package addons.buy

import app.activityevents.UtilityBase
import app.logging.AppLogger

sealed class AddonsEvent {

    init {
        AppLogger.created()
    }

    data class View(val viewAction: UtilityBase) : AddonsEvent() {
        init {
            AppLogger.created()
        }

        override fun toString() = "View(viewAction=$viewAction)"
    }

    data class CartTapped(val isCartEmpty: Boolean) : AddonsEvent() {
        init {
            AppLogger.created()
        }
    }
}
