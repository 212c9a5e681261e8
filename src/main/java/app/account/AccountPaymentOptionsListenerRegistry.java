/*
 * Callback interface whose single setState method receives an AccountPaymentOptionsState.
 */
package app.account;

public interface AccountPaymentOptionsListenerRegistry {

    void setState(AccountPaymentOptionsState accountPaymentOptionsState);
}
