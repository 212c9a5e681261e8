package app.activityevents

import logging.AppLogger
import v9.C_2
import v9.f_2

internal class SharedFlowHolder(sharedFlow: C_2) :
    ActivityEventReceiver {
    init {
        AppLogger.log()
    }

    /**
     * The constructor argument is exposed directly as session, so C_2 must be a subtype of f_2.
     */
    override val session: f_2 = sharedFlow
}
