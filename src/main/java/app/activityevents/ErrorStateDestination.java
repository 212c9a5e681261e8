/*
 * A singleton UtilityBase destination built with a null argument; its private constructor keeps
 * INSTANCE as the only object.
 */
package app.activityevents;

import app.logging.AppLogger;

public final class ErrorStateDestination extends UtilityBase {
    public static final ErrorStateDestination INSTANCE = new ErrorStateDestination();

    static {
        AppLogger.INSTANCE.log();
    }

    private ErrorStateDestination() {
        super(null);
    }
}
