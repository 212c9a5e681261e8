/*
 * Returns a new empty Bundle on every call and logs one info entry each time.
 */
package app.analytics;

import android.os.Bundle;

import app.logging.AppLogger;

public abstract class EmptyBundles {

    public static final Bundle create() {
        AppLogger.INSTANCE.logInfo();
        return new Bundle();
    }
}
