/*
 * Fills the members of a PaymentUiState. PaymentMethodPresenterFactory passes one of these to each
 * presenter.
 */
package checkout;

public interface PaymentUiStateInjector {
  void injectMembers(PaymentUiState instance);
}
