/*
 * Two variants, each with a fixed colorStyle number (10 and 20); the entries are exposed as a
 * cached, read-only list.
 */
package app.theme;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ColorVariant {
   PRIMARY(10),
   SECONDARY(20);

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int colorStyle;

   ColorVariant(int colorStyle) {
      this.colorStyle = colorStyle;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getColorStyle() {
      return this.colorStyle;
   }
}
