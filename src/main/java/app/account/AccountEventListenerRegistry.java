/*
 * Callback interface whose one method, setListener, receives an AccountViewEvent.
 */
package app.account;

public interface AccountEventListenerRegistry {

    void setListener(AccountViewEvent accountEventListener);
}
