package app.telemetry

import model.AccountEvent

/**
 * Holds the framework the SDK was initialised with.
 */
object FrameworkHolder {
    /**
     * Keeps Default until MiroraFacade.initialize replaces it.
     */
    var framework: AccountEvent = AccountEvent.Default

    fun isDefaultFramework(): Boolean = framework == AccountEvent.Default
}
