package cleanup

import app.di.ServiceLocator
import app.telemetry.FrameworkHolder
import app.common.Framework

/**
 * Last step of the SDK's shutdown: drops the services and the framework still held.
 */
object ResourceCleaner {
    fun shutdown() {
        ServiceLocator.clear()
        FrameworkHolder.framework = Framework.Default
    }
}
