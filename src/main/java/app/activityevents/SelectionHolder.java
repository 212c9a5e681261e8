/*
 * Holds a selected index that starts at 0, the int default, and offers only a getter for it.
 */
package app.activityevents;

import javax.inject.Inject;

import app.logging.AppLogger;

public final class SelectionHolder {
    private int selectedIndex;

    @Inject
    public SelectionHolder() {
        AppLogger.INSTANCE.log();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }
}
