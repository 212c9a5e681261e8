/*
 * Callback interface whose single setState method receives a ChangePasswordState.
 */
package app.account;

public interface ChangePasswordListenerRegistry {

    void setState(ChangePasswordState changePasswordState);
}
