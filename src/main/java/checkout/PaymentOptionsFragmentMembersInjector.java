/*
 * Static setters that each write one field of a PaymentOptionsFragment, with no checks. The field
 * each setter fills follows from its body: setNavigator stores the EventAnalytics,
 * setNavigationHost the Navigator, setRouter the ComponentFactory and setViewModel the
 * PaymentOptionsViewModel.
 */
package checkout;

import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

import app.analytics.EventAnalytics;

public abstract class PaymentOptionsFragmentMembersInjector {
  public static void setRouter(PaymentOptionsFragment instance, ComponentFactory componentFactory) {
    instance.componentFactory = componentFactory;
  }

  public static void setNavigator(PaymentOptionsFragment instance, EventAnalytics eventAnalytics) {
    instance.eventAnalytics = eventAnalytics;
  }

  public static void setNavigationHost(PaymentOptionsFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setViewModel(PaymentOptionsFragment instance,
      PaymentOptionsViewModel paymentOptionsStateMachine) {
    instance.paymentOptionsStateMachine = paymentOptionsStateMachine;
  }
}
