/*
 * Defines the two results the add-ons page renders: a cart icon with the cart's emptiness, or a
 * view destination.
 */
package addons.buy

import app.activityevents.NonInstantiable
import app.logging.AppLogger as XplorLogger
sealed class PageState {
    init {
        XplorLogger.trace()
    }
    data class CartState(val iconId: Int, val isCartEmpty: Boolean) : PageState() {
        init {
            XplorLogger.trace()
        }
    }
    data class ViewState(val viewState: NonInstantiable) : PageState() {
        init {
            XplorLogger.trace()
        }

        /**
         * Prints as View(...) instead of the default ViewState(...) form.
         */
        override fun toString() = "View(viewState=$viewState)"
    }

}
