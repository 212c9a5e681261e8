/*
 * A single shared TextContent with empty text and a null second argument, reachable only through
 * INSTANCE.
 */
package app.activityevents;

import app.logging.AppLogger;

public final class DefaultPageConfig extends TextContent {
    public static final DefaultPageConfig INSTANCE = new DefaultPageConfig();

    static {
        AppLogger.INSTANCE.log();
    }

    private DefaultPageConfig() {
        super("", null);
    }
}
