package app.analytics;

import android.os.Bundle;

import app.logging.AppLogger;

public abstract class EmptyBundles {

    /**
     * Logs at info level, then returns a new, empty Bundle on every call.
     */
    public static final Bundle create() {
        AppLogger.logInfo(AppLogger.INSTANCE, null, null, 3, null);
        return new Bundle();
    }
}
