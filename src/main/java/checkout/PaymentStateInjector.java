/*
 * Single-method contract, named inject rather than injectMembers, for filling a PaymentState.
 */
package checkout;

public interface PaymentStateInjector {
  void inject(PaymentState instance);
}
