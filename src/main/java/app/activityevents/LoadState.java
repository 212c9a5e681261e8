/*
 * Separates a first load from a refresh; getEntries returns INITIALIZING and then REFRESHING from
 * a list built once.
 */
package app.activityevents;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    INITIALIZING,
    REFRESHING;

    private static final EnumEntries<LoadState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LoadState> getEntries() {
        return $ENTRIES;
    }
}
