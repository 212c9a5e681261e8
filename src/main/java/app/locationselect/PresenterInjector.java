/*
 * Static setters that fill eight distinct fields of a ComponentListDialogFragment in this package.
 * Each is a bare assignment with no null check, so they may run in any order. The
 * LocationSelectViewModel stored by injectState is what ScreenFactory constructs, and the
 * SelectedRegionScroller stored by injectHandler is what ViewModelFactory.get returns.
 */
package app.locationselect;

import app.analytics.DispatcherPair;

import app.analytics.FilterState;

import ui.viewholders.ComponentFactory;

import app.activityevents.DeviceMetrics;
import app.activityevents.InitializingViewModel;
import app.activityevents.SlowSmoothScroller;

public abstract class PresenterInjector {
  public static void injectClock(ComponentListDialogFragment instance, ComponentFactory clock) {
    instance.componentFactory = clock;
  }

  public static void injectCoordinator(ComponentListDialogFragment instance,
      DispatcherPair coordinator) {
    instance.dispatcher = coordinator;
  }

  public static void injectRouter(ComponentListDialogFragment instance,
      SlowSmoothScroller router) {
    instance.grittySmoothScroller = router;
  }

  public static void injectBus(ComponentListDialogFragment instance, InitializingViewModel bus) {
    instance.refreshEventRelay = bus;
  }

  public static void injectHandler(ComponentListDialogFragment instance,
      SelectedRegionScroller handler) {
    instance.regionScrollDelegate = handler;
  }

  public static void injectMapper(ComponentListDialogFragment instance,
      DeviceMetrics mapper) {
    // A DeviceMetrics value is stored in componentStore.
    instance.componentStore = mapper;
  }

  public static void injectState(ComponentListDialogFragment instance,
      LocationSelectViewModel state) {
    instance.stateMachine = state;
  }

  /**
   * The FilterState argument is kept in analyticsTracker.
   */
  public static void injectLogger(ComponentListDialogFragment instance, FilterState logger) {
    instance.analyticsTracker = logger;
  }
}
