/*
 * Four prompt frequencies, with DEFAULT first; getEntries returns the EnumEntries list built once
 * in the static block from values(), in declaration order.
 */
package app.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PromptFrequency {
    DEFAULT,
    AFTER_EVERY_CLASS,
    ONCE_A_WEEK,
    ONCE_A_MONTH;

    public static final EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        PromptFrequency[] entries = values();
        $ENTRIES = EnumEntriesKt.enumEntries(entries);
    }

    private static final EnumEntries $ENTRIES;
}
