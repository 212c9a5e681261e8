/*
 * Closed set of banner states: hide the banner, or show a maintenance banner with a start and end
 * time. Creating any instance logs in the base init and again in the subtype's init.
 */
package app.account

import app.logging.AppLogger as XplorLogger
import org.joda.time.DateTime

internal sealed class HomeBannerState {
    init {
        XplorLogger.logCreated()
    }

    /** Stop displaying the banner */
    object HideBanner : HomeBannerState(){
        init {
            XplorLogger.logCreated()
        }
    }

    /** Display a maintenance banner */
    data class ShowMaintenanceBanner(
        val maintenanceWindowStart: DateTime,
        val maintenanceWindowEnd: DateTime,
    ) : HomeBannerState(){
        init {
            XplorLogger.logCreated()
        }
    }
}
