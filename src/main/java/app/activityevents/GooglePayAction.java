/*
 * Names four Google Pay actions: initialising, showing, hiding and a successful payment;
 * getEntries returns them in that order.
 */
package app.activityevents;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GooglePayAction {
    INIT_GOOGLE_PAY,
    SHOW,
    HIDE,
    PAYMENT_SUCCESSFUL;

    private static final EnumEntries<GooglePayAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<GooglePayAction> getEntries() {
        return $ENTRIES;
    }
}
