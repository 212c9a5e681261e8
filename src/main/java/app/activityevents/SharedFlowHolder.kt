package app.activityevents

import app.logging.AppLogger
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow

internal class SharedFlowHolder(sharedFlow: SharedFlow) :
    ActivityEventReceiver {
    init {
        AppLogger.log()
    }

    /**
     * The constructor argument is exposed directly as session, so SharedFlow must be a subtype of Flow.
     */
    override val session: Flow = sharedFlow
}
