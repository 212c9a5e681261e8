package app.account;

import a9.a_2;
import a9.b_2;

public enum PromptFrequency {
    /**
     * Declaration order sets ordinals and getEntries order. DEFAULT comes first.
     */
    DEFAULT,
    AFTER_EVERY_CLASS,
    ONCE_A_WEEK,
    ONCE_A_MONTH;

    public static final a_2 getEntries() {
        return $ENTRIES;
    }

    static {
        PromptFrequency[] entries = values();
        $ENTRIES = b_2.a(entries);
    }

    private static final a_2 $ENTRIES;
}
