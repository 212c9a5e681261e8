/*
 * Two-state visibility flag. getEntries() returns the Kotlin EnumEntries list, built once from
 * values() in declaration order.
 */
package checkout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Visibility {
  HIDDEN,
  VISIBLE;

  private static final EnumEntries<Visibility> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<Visibility> getEntries() {
    return $ENTRIES;
  }
}
