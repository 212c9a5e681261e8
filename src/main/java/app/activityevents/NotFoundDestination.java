/*
 * A singleton not-found destination; the private constructor passes null to NonInstantiable, and
 * only INSTANCE exists.
 */
package app.activityevents;

import app.logging.AppLogger;

public final class NotFoundDestination extends NonInstantiable {
    public static final NotFoundDestination INSTANCE = new NotFoundDestination();

    static {
        AppLogger.INSTANCE.log();
    }

    private NotFoundDestination() {
        super(null);
    }
}
