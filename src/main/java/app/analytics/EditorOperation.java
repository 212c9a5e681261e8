/*
 * The two editor write modes, apply and commit. SharedPreferenceLog prints the chosen constant's
 * name, and getEntries returns a list cached at class initialisation.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EditorOperation {

    APPLY,

    COMMIT;

    private static final EnumEntries<EditorOperation> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EditorOperation> getEntries() {
        return $ENTRIES;
    }
}
