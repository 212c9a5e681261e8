/*
 * Callback interface whose single setState method receives a ReasonsUpdate;
 * PaymentMethodsViewModelFactory casts its registry Provider to this type.
 */
package app.account;

public interface ReasonsUpdateListenerRegistry {

    void setState(ReasonsUpdate reasonsUpdate);
}
