/*
 * Lists the checkout screen's events as a sealed hierarchy, so a when over ScreenEvent can be
 * exhaustive without an else branch, and every instance logs as it is built.
 */
package checkout

import actions.ClickAction
import app.activityevents.TextContent
import app.logging.AppLogger as Logger
sealed class ScreenEvent {
    /**
     * This runs before each subclass init, so building any data-class event makes two Logger.log()
     * calls.
     */
    init { Logger.log() }

    /**
     * Object singletons are initialized once, on first access, so their init blocks log only that
     * first time.
     */
    object Init : ScreenEvent() {
        init { Logger.log() }
    }

    object Loading : ScreenEvent() {
        init { Logger.log() }
    }

    object Error : ScreenEvent() {
        init { Logger.log() }
    }

    object Success : ScreenEvent() {
        init { Logger.log() }
    }

    object RequireHomeLocation : ScreenEvent() {
        init { Logger.log() }
    }

    data class Message(val message: String) : ScreenEvent() {
        init { Logger.log() }
    }

    data class UpdateProducts(val productComponents: List<Any>) : ScreenEvent() {
        init { Logger.log() }
    }

    data class LoadBuyPage(val locationId: String, val locationName: String) : ScreenEvent() {
        init { Logger.log() }
    }

    data class LocationUpdated(val name: String) : ScreenEvent() {
        init { Logger.log() }
    }

    data class LocationDisplayedState(val shouldShow: Boolean) : ScreenEvent() {
        init { Logger.log() }
    }

    data class ActivityEventReceived(val activityEvent: TextContent) : ScreenEvent() {
        init { Logger.log() }
    }

    data class CartState(
        val cartIcon: Int,
        val clickAction: ClickAction
    ) : ScreenEvent() {
        init { Logger.log() }
    }

}
