package app.analytics;

import s9.K_2;

/**
 * Exposes an IO dispatcher and a main dispatcher; the implementation chooses both.
 */
public interface DispatcherPair {

    K_2 getIoDispatcher();

    K_2 getMainDispatcher();
}
