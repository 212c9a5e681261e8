/*
 * Names eight account actions: LOG_OUT and seven NAVIGATE_TO destinations. getEntries returns the
 * EnumEntries list that the static block builds once from values(), in declaration order.
 */
package app.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountAction {
    LOG_OUT,
    NAVIGATE_TO_ABOUT,
    NAVIGATE_TO_PAYMENT_METHODS,
    NAVIGATE_TO_PERSONAL_INFO,
    NAVIGATE_TO_PAYMENT_OPTIONS,
    NAVIGATE_TO_PURCHASES,
    NAVIGATE_TO_RESERVATION_HISTORY,
    NAVIGATE_TO_NOTIFICATIONS_SETTING;

    public static final EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        AccountAction[] entries = values();
        $ENTRIES = EnumEntriesKt.enumEntries(entries);
    }

    private static final EnumEntries $ENTRIES;
}
