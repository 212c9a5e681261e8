/*
 * Two static setters that store a Navigator and a CreditCardViewModel in fields of a
 * CreditCardFormFragment.
 */
package checkout;

import com.caldano.gritty.ui.navigation.Navigator;

public abstract class NavigationFieldsInjector {
  public static void setNavigator(CreditCardFormFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setViewModel(CreditCardFormFragment instance,
      CreditCardViewModel stateMachine) {
    instance.stateMachine = stateMachine;
  }
}
