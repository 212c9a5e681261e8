/*
 * Five theme colours numbered 0 to 4, each number matching its ordinal position; the entries are
 * exposed as a cached, read-only list.
 */
package app.theme;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ThemeColor {
   ACCENT(0),
   GRAY(1),
   PRIMARY(2),
   THIN_GRAY(3),
   DYNAMIC(4);

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int color;

   ThemeColor(int color) {
      this.color = color;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getColor() {
      return this.color;
   }
}
