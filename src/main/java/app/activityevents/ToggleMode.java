/*
 * A two-state show or hide switch; getEntries returns SHOW and then HIDE from a list built when
 * the class loads.
 */
package app.activityevents;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToggleMode {
    SHOW,
    HIDE;

    private static final EnumEntries<ToggleMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ToggleMode> getEntries() {
        return $ENTRIES;
    }
}
