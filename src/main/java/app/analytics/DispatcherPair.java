package app.analytics;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Exposes an IO dispatcher and a main dispatcher; the implementation chooses both.
 */
public interface DispatcherPair {

    CoroutineDispatcher getIoDispatcher();

    CoroutineDispatcher getMainDispatcher();
}
