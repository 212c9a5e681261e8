package app.activityevents;

import app.logging.AppLogger;

public final class ErrorStateDestination extends UtilityBase {
    /**
     * Construction happens first, and the static block then logs once when the class is
     * initialized.
     */
    public static final ErrorStateDestination INSTANCE = new ErrorStateDestination();

    static {
        AppLogger.log$default(AppLogger.INSTANCE, null, null, 3, null);
    }

    private ErrorStateDestination() {
        super(null);
    }
}
