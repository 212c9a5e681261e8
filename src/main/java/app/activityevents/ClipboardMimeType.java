/*
 * Enumerates four clipboard text formats, each carrying its MIME string; for example,
 * TEXT_HTML.getValue() returns "text/html".
 */
package app.activityevents;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClipboardMimeType {
    TEXT_PLAIN("text/plain"),
    TEXT_RTF("text/rtf"),
    TEXT_HTML("text/html"),
    TEXT_JSON("text/json");

    /**
     * Built once from values() when the class initialises, so getEntries hands back the same list
     * in declaration order.
     */
    private static final EnumEntries<ClipboardMimeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ClipboardMimeType(String value) {
        this.value = value;
    }

    public static EnumEntries<ClipboardMimeType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
