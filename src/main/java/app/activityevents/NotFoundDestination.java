package app.activityevents;

import app.logging.AppLogger;

public final class NotFoundDestination extends NonInstantiable {
    /**
     * The instance is built before the static block logs, since statics initialize in textual
     * order.
     */
    public static final NotFoundDestination INSTANCE = new NotFoundDestination();

    static {
        AppLogger.log$default(AppLogger.INSTANCE, null, null, 3, null);
    }

    private NotFoundDestination() {
        super(null);
    }
}
