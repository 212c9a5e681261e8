/*
 * Callback interface whose one method, setState, receives an AccountDeletionState.
 */
package app.account;

public interface AccountDeletionListenerRegistry {

    void setState(AccountDeletionState accountDeletionState);
}
