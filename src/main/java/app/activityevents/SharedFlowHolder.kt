package app.activityevents

import app.logging.AppLogger
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow

internal class SharedFlowHolder<T>(private val sharedFlow: SharedFlow<T>) :
    ActivityEventReceiver<T> {
    init {
        AppLogger.log()
    }

    /**
     * The constructor argument is exposed directly as session, so SharedFlow must be a subtype of Flow.
     */
    override fun session(): Flow<T> = sharedFlow
}
