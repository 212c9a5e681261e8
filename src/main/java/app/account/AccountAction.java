package app.account;

import a9.a_2;
import a9.b_2;

public enum AccountAction {
    LOG_OUT,
    NAVIGATE_TO_ABOUT,
    NAVIGATE_TO_PAYMENT_METHODS,
    NAVIGATE_TO_PERSONAL_INFO,
    NAVIGATE_TO_PAYMENT_OPTIONS,
    NAVIGATE_TO_PURCHASES,
    NAVIGATE_TO_RESERVATION_HISTORY,
    NAVIGATE_TO_NOTIFICATIONS_SETTING;

    /**
     * Built once from values() during class initialization, so entries follow the declaration
     * order above.
     */
    public static final a_2 getEntries() {
        return $ENTRIES;
    }

    static {
        AccountAction[] entries = values();
        $ENTRIES = b_2.a(entries);
    }

    private static final a_2 $ENTRIES;
}
