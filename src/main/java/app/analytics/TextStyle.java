/*
 * Three text roles from header down to description. getEntries lists them in declaration order
 * from a list cached at class initialisation.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextStyle {

    HEADER,

    SUB_HEADER,

    DESCRIPTION;

    private static final EnumEntries<TextStyle> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TextStyle> getEntries() {
        return $ENTRIES;
    }
}
