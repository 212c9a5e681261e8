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

    data class ViewUpdated(val viewAction: NonInstantiable) : PurchasedAddonsState() {
        /** The view state under the name the fragment reads it by. */
        val viewState get() = viewAction

        init {
            AppLogger.created()
        }

        override fun toString() = "View(viewState=$viewState)"
    }

    data class AddonsCountUpdated(val addonsCount: Int) : PurchasedAddonsState() {
        /** The count under the name the fragment reads it by. */
        val count get() = addonsCount

        init {
            AppLogger.created()
        }
    }
}
