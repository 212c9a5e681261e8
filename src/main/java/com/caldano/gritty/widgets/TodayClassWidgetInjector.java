/*
 * Stores a TodayClassWidgetUpdater into a TodayClassWidget's widgetManager field.
 */
package com.caldano.gritty.widgets;

public abstract class TodayClassWidgetInjector {
  public static void injectViewModel(TodayClassWidget instance,
      TodayClassWidgetUpdater widgetManager) {
    instance.widgetManager = widgetManager;
  }
}
