/*
 * Populates four distinct fields of a CountryFragment by direct assignment, in any order and
 * without null checks. The CountryPickerViewModel placed in stateMachine is the type that
 * PresenterFactory.get constructs.
 */
package app.locationselect;

import app.analytics.DispatcherPair;

import app.analytics.EventAnalytics;

import ui.viewholders.ComponentFactory;

public abstract class MemberInjectors {
  public static void injectNavigator(CountryFragment instance, ComponentFactory navigator) {
    instance.viewHolderFactory = navigator;
  }

  public static void injectRepository(CountryFragment instance, DispatcherPair repository) {
    instance.dispatcherPair = repository;
  }

  public static void injectSession(CountryFragment instance, EventAnalytics session) {
    instance.eventAnalytics = session;
  }

  public static void injectRouter(CountryFragment instance, CountryPickerViewModel router) {
    instance.stateMachine = router;
  }
}
