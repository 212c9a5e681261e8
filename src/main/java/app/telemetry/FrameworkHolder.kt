package app.telemetry

import app.common.Framework

/**
 * Holds the framework the SDK was initialised with.
 */
object FrameworkHolder {
    /**
     * Keeps Default until MiroraFacade.initialize replaces it.
     */
    var framework: Framework = Framework.Default

    fun isDefaultFramework(): Boolean = framework == Framework.Default
}
