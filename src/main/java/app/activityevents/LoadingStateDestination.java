/*
 * A shared loading destination built on NonInstantiable with a null argument; INSTANCE is created
 * before the static log call runs.
 */
package app.activityevents;

import app.logging.AppLogger;

public final class LoadingStateDestination extends NonInstantiable {
    public static final LoadingStateDestination INSTANCE = new LoadingStateDestination();

    static {
        AppLogger.INSTANCE.log();
    }

    private LoadingStateDestination() {
        super(null);
    }
}
