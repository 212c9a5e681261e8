/*
 * Single-method contract for filling the members of a CheckoutState.
 */
package checkout;

public interface CheckoutStateInjector {
  void injectMembers(CheckoutState instance);
}
