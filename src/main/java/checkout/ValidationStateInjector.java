/*
 * Single-method contract for filling the members of a ValidationState.
 */
package checkout;

public interface ValidationStateInjector {
  void injectMembers(ValidationState instance);
}
