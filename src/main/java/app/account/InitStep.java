package app.account;

import a9.a_2;
import a9.b_2;

/**
 * Has one constant only, so getEntries always holds exactly INIT.
 */
public enum InitStep {
    INIT;

    public static final a_2 getEntries() {
        return $ENTRIES;
    }

    static {
        InitStep[] entries = values();
        $ENTRIES = b_2.a(entries);
    }

    private static final a_2 $ENTRIES;
}
