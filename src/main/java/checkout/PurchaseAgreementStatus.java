/*
 * Lists the states of purchase agreement signing: UNKNOWN, a none-required case, and singular and
 * plural variants of pending and signed.
 */
package checkout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseAgreementStatus {
  UNKNOWN,
  NO_PURCHASE_AGREEMENTS_REQUIRED,
  PENDING_PURCHASE_AGREEMENTS,
  PENDING_PURCHASE_AGREEMENT,
  PURCHASE_AGREEMENTS_SIGNED,
  PURCHASE_AGREEMENT_SIGNED;

  private static final EnumEntries<PurchaseAgreementStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PurchaseAgreementStatus> getEntries() {
    return $ENTRIES;
  }
}
