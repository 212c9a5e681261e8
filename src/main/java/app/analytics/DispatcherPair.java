package app.analytics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Exposes an IO dispatcher and a main dispatcher; the implementation chooses both.
 */
public interface DispatcherPair {

    CoroutineDispatcher getIoDispatcher();

    CoroutineDispatcher getMainDispatcher();

    /** The dispatcher for CPU work off the main thread. */
    default CoroutineDispatcher getDefaultDispatcher() {
        return Dispatchers.getDefault();
    }
}
