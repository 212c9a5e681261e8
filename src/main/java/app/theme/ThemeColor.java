package app.theme;

import a9.a_2;
import a9.b_2;

public enum ThemeColor {
   ACCENT(0),
   GRAY(1),
   PRIMARY(2),
   THIN_GRAY(3),
   DYNAMIC(4);

   private static final a_2 $ENTRIES = b_2.a(values());
   /**
    * color currently equals ordinal(); reordering constants changes ordinal but not color.
    */
   private final int color;

   ThemeColor(int color) {
      this.color = color;
   }

   public static a_2 getEntries() {
      return $ENTRIES;
   }

   public final int getColor() {
      return this.color;
   }
}
