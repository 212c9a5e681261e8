/*
 * Static setters that write collaborators directly into fields of a RegionSelectDialogFragment in
 * this same package, one distinct field per method. Each method is a bare assignment with no null
 * check, so the calls can run in any order and a null argument is simply stored.
 */
package app.locationselect;

import app.analytics.DispatcherPair;

import app.analytics.FilterState;

import ui.viewholders.ComponentFactory;

import app.activityevents.InitializingViewModel;
import app.activityevents.SlowSmoothScroller;

/**
 * Being abstract with only static members, this class is used purely through its methods.
 */
public abstract class ActivityInjector {
  public static void injectDispatcher(RegionSelectDialogFragment instance, ComponentFactory dispatcher) {
    instance.componentFactory = dispatcher;
  }

  public static void injectScheduler(RegionSelectDialogFragment instance, DispatcherPair scheduler) {
    instance.dispatcher = scheduler;
  }

  public static void injectAnalytics(RegionSelectDialogFragment instance, SlowSmoothScroller analytics) {
    instance.grittySmoothScroller = analytics;
  }

  public static void injectSession(RegionSelectDialogFragment instance, InitializingViewModel session) {
    instance.refreshEventRelay = session;
  }

  public static void injectRouter(RegionSelectDialogFragment instance, SelectedRegionScroller router) {
    instance.regionScrollDelegate = router;
  }

  /**
   * The RegionSelectionMapper argument lands in stateMachine, whatever the parameter is called.
   */
  public static void injectLogger(RegionSelectDialogFragment instance, RegionSelectionMapper logger) {
    instance.stateMachine = logger;
  }

  public static void injectBus(RegionSelectDialogFragment instance, FilterState bus) {
    instance.navigator = bus;
  }
}
