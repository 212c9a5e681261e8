package app.activityevents;

import app.logging.AppLogger;

public final class LoadingStateDestination extends NonInstantiable {
    /**
     * The static field initializes before the static block, so the constructor runs ahead of
     * logging.
     */
    public static final LoadingStateDestination INSTANCE = new LoadingStateDestination();

    static {
        AppLogger.log$default(AppLogger.INSTANCE, null, null, 3, null);
    }

    private LoadingStateDestination() {
        super(null);
    }
}
