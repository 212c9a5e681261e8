/*
 * Static setters that each write one field of a PaymentMethodFragment: setRouter stores the
 * ComponentFactory, setNavigator the Navigator, and setViewModel the PaymentMethodPresenter into
 * paymentMethodStateMachine. There are no checks, so null is stored as given.
 */
package checkout;

import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

public abstract class PaymentMethodFragmentMembersInjector {
  public static void setRouter(PaymentMethodFragment instance, ComponentFactory componentFactory) {
    instance.componentFactory = componentFactory;
  }

  public static void setNavigator(PaymentMethodFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setViewModel(PaymentMethodFragment instance,
      PaymentMethodPresenter paymentMethodStateMachine) {
    instance.paymentMethodStateMachine = paymentMethodStateMachine;
  }
}
