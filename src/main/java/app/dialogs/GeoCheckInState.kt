/*
 * Three states that GeoCheckInStateMachine produces and GeoCheckInFragment renders: a view
 * destination that shows loading, the spot and add-ons text to list, or an error message.
 */
package app.dialogs

import app.activityevents.NonInstantiable
import app.logging.AppLogger
import com.caldano.gritty.repository.models.Spot

sealed class GeoCheckInState {

    data class ViewState(val viewState: NonInstantiable) : GeoCheckInState() {
        override fun toString() = "View(viewState=$viewState)"
        init {
            AppLogger.logCreate()
        }
    }

    /**
     * spot may be null; the fragment then omits the spot row.
     */
    data class BuildComponentsState(val spot: Spot?, val addOnsText: String) : GeoCheckInState() {
        override fun toString() = "BuildComponents(spot=$spot, addOnsText=$addOnsText)"
        init {
            AppLogger.logCreate()
        }
    }

    data class ErrorState(val message: String) : GeoCheckInState() {
        override fun toString() = "Error(msg=$message)"
        init {
            AppLogger.logCreate()
        }
    }
}
