package app.theme;

import a9.a_2;
import a9.b_2;

public enum ColorVariant {
   PRIMARY(10),
   SECONDARY(20);

   private static final a_2 $ENTRIES = b_2.a(values());
   /**
    * colorStyle (10, 20) is independent of ordinal; reordering constants leaves it unchanged.
    */
   private final int colorStyle;

   ColorVariant(int colorStyle) {
      this.colorStyle = colorStyle;
   }

   public static a_2 getEntries() {
      return $ENTRIES;
   }

   public final int getColorStyle() {
      return this.colorStyle;
   }
}
