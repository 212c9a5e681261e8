/*
 * Two static setters that assign a Navigator and an OtherPaymentsViewModel to fields of an
 * OtherPaymentsFragment, one field each.
 */
package checkout;

import com.caldano.gritty.ui.navigation.Navigator;

public abstract class OtherPaymentsFragmentMembersInjector {
  public static void setNavigator(OtherPaymentsFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setViewModel(OtherPaymentsFragment instance,
      OtherPaymentsViewModel stateMachine) {
    instance.stateMachine = stateMachine;
  }
}
