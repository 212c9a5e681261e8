/*
 * Single-constant enum, INIT; getEntries returns the EnumEntries list the static block builds once
 * from values().
 */
package app.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InitStep {
    INIT;

    public static final EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        InitStep[] entries = values();
        $ENTRIES = EnumEntriesKt.enumEntries(entries);
    }

    private static final EnumEntries $ENTRIES;
}
