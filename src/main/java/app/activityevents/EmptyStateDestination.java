/*
 * One shared NonInstantiable destination, passed null; the static block logs after INSTANCE
 * exists, because field initialisers run first.
 */
package app.activityevents;

import app.logging.AppLogger;

public final class EmptyStateDestination extends NonInstantiable {
    public static final EmptyStateDestination INSTANCE = new EmptyStateDestination();

    static {
        AppLogger.INSTANCE.log();
    }

    private EmptyStateDestination() {
        super(null);
    }
}
