/*
 * Static setters that each store one dependency in a ProductDetailFragment field: setPresenter
 * writes the ResultCallback to activityEventSender, setRouter the ComponentFactory, setNavigator
 * the Navigator, setViewModel the ProductDetailController, and setSettings the FilterState to
 * tracker. The calls are independent and may come in any order.
 */
package checkout;

import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

import app.activityevents.ResultCallback;

import app.analytics.FilterState;

public abstract class ProductDetailFragmentMembersInjector {
  public static void setPresenter(ProductDetailFragment instance,
      ResultCallback activityEventSender) {
    instance.activityEventSender = activityEventSender;
  }

  public static void setRouter(ProductDetailFragment instance, ComponentFactory componentFactory) {
    instance.componentFactory = componentFactory;
  }

  public static void setNavigator(ProductDetailFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setViewModel(ProductDetailFragment instance,
      ProductDetailController stateMachine) {
    instance.stateMachine = stateMachine;
  }

  public static void setSettings(ProductDetailFragment instance, FilterState tracker) {
    instance.tracker = tracker;
  }
}
