/*
 * Callback interface whose single setState method receives an AccountPurchasesState.
 */
package app.account;

public interface PurchasesListenerRegistry {

    void setState(AccountPurchasesState purchasesState);
}
