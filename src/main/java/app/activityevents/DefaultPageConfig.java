package app.activityevents;

import app.logging.AppLogger;

public final class DefaultPageConfig extends TextContent {
    /**
     * The instance is created before the static block runs, so the log call comes after
     * construction.
     */
    public static final DefaultPageConfig INSTANCE = new DefaultPageConfig();

    static {
        AppLogger.log$default(AppLogger.INSTANCE, null, null, 3, null);
    }

    private DefaultPageConfig() {
        super("", null);
    }
}
