package addons.buy

import app.activityevents.NonInstantiable
import app.logging.AppLogger

/**
 * Each instance logs its creation once here and once more in its subclass init, so one state gives
 * two log lines.
 */
sealed class PurchasedAddonsState {

    init {
        AppLogger.created()
    }

    data class ViewUpdated(val viewState: NonInstantiable) : PurchasedAddonsState() {
        init {
            AppLogger.created()
        }

        override fun toString() = "View(viewState=$viewState)"
    }

    data class AddonsCountUpdated(val count: Int) : PurchasedAddonsState() {
        init {
            AppLogger.created()
        }
    }
}
