package app.activityevents;

import app.logging.AppLogger;

public final class SelectionHolder {
    /**
     * This defaults to 0, and this class never assigns it.
     */
    private int selectedIndex;

    public SelectionHolder() {
        AppLogger.log$default(AppLogger.INSTANCE, null, null, 3, null);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
