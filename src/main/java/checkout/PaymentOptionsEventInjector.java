/*
 * Single-method contract for filling the members of a PaymentOptionsEvent.
 */
package checkout;

public interface PaymentOptionsEventInjector {
  void injectMembers(PaymentOptionsEvent instance);
}
