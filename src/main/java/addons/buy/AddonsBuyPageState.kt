/*
 * Defines the add-ons page states: an Init singleton and a View holding an action and a history
 * flag.
 */
package addons.buy

import app.activityevents.UtilityBase
import app.logging.AppLogger as XplorLogger
sealed class AddonsBuyPageState {
	init {
		XplorLogger.logInit()
	}
	object Init: AddonsBuyPageState() {
		init {
			XplorLogger.logInit()
		}
	}
	data class View(val viewAction: UtilityBase, val isHistory: Boolean): AddonsBuyPageState()  {
		init {
			XplorLogger.logInit()
		}
	}
}
