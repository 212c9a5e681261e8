/*
 * Storage kinds, each paired with a fixed string that getValue returns. getEntries returns a list
 * built once at class initialisation.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StorageType {

    PRIMARY("primary"),

    SECONDARY("secondary"),
    NONE("");

    private static final EnumEntries<StorageType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Assigned only in the constructor, so each constant's string never changes.
     */
    private final String value;

    private StorageType(String value) {
        this.value = value;
    }

    public static EnumEntries<StorageType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
