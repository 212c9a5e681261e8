/*
 * Single-method contract for filling the members of a CreditCardState.
 */
package checkout;

public interface CreditCardStateInjector {
  void injectMembers(CreditCardState instance);
}
