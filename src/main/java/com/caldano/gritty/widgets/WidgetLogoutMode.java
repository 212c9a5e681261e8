/*
 * Two widget modes, NORMAL and LOGOUT; entries is built once from values() when the enum loads.
 */
package com.caldano.gritty.widgets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WidgetLogoutMode {
   NORMAL,
   LOGOUT;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return entries;
   }
}
