package app.analytics

import app.logging.AppLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers of the app: IO for background work, Main for the UI.
 */
class DispatcherProvider : DispatcherPair {
    init {
        AppLogger.created()
    }

    override fun getIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    override fun getMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
