/*
 * Four ordered detail levels. getEntries returns a list of the constants that is built once from
 * values() when the enum initialises.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DetailLevel {

    SHORT,

    MEDIUM,

    LONG,

    FULL;

    private static final EnumEntries<DetailLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DetailLevel> getEntries() {
        return $ENTRIES;
    }
}
