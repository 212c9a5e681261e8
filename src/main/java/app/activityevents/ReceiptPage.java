/*
 * Chooses between keeping the current receipt page and moving to the next one; getEntries lists
 * both in that order.
 */
package app.activityevents;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReceiptPage {
    SHOW_CURRENT,
    SHOW_NEXT;

    private static final EnumEntries<ReceiptPage> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ReceiptPage> getEntries() {
        return $ENTRIES;
    }
}
