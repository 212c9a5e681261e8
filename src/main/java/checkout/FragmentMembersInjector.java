/*
 * Static setters that each store one dependency in a field of a BuyFragment: the BuyViewModel, a
 * ComponentFactory, event analytics, a snackbar presenter, theme settings and a FilterState. The
 * setters are independent and affect only the instance passed. The FilterState lands in the field
 * navigationHelper, through setSettings.
 */
package checkout;

import com.caldano.gritty.persistence.ThemeSettings;

import ui.viewholders.ComponentFactory;

import app.activityevents.SnackbarPresenter;

public abstract class FragmentMembersInjector {
  public static void setPresenter(BuyFragment instance, BuyViewModel buyStateMachine) {
    instance.buyStateMachine = buyStateMachine;
  }

  public static void setRouter(BuyFragment instance, ComponentFactory componentFactory) {
    instance.componentFactory = componentFactory;
  }

  public static void setNavigator(BuyFragment instance, app.analytics.EventAnalytics eventAnalytics) {
    instance.eventAnalytics = eventAnalytics;
  }

  public static void setEventBus(BuyFragment instance, SnackbarPresenter snackBarProxy) {
    instance.snackBarProxy = snackBarProxy;
  }

  public static void setDatabase(BuyFragment instance, ThemeSettings themePersistence) {
    instance.themePersistence = themePersistence;
  }

  public static void setSettings(BuyFragment instance, app.analytics.FilterState navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }
}
