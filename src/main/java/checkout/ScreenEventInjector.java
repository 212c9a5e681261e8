/*
 * Single-method contract for filling the members of a ScreenEvent.
 */
package checkout;

public interface ScreenEventInjector {
  void injectMembers(ScreenEvent instance);
}
