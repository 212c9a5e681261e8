/*
 * Creates WidgetAutoUpdateWorker instances, pairing the caller's WorkerParameters and Context with
 * a TodayClassWidgetUpdater taken from the provider on each createWorker call.
 */
package com.caldano.gritty.widgets;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

public final class WidgetAutoUpdateWorkerFactory {
  private final Provider<TodayClassWidgetUpdater> viewModelProvider;

  public WidgetAutoUpdateWorkerFactory(Provider<TodayClassWidgetUpdater> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public WidgetAutoUpdateWorker createWorker(WorkerParameters params, Context context) {
    return newInstance(params, context, viewModelProvider.get());
  }

  public static WidgetAutoUpdateWorkerFactory create(
      Provider<TodayClassWidgetUpdater> viewModelProvider) {
    return new WidgetAutoUpdateWorkerFactory(viewModelProvider);
  }

  /**
   * Parameters come in the order params, context, viewModel and go to the worker constructor in
   * that order.
   */
  public static WidgetAutoUpdateWorker newInstance(WorkerParameters params, Context context,
      TodayClassWidgetUpdater viewModel) {
    return new WidgetAutoUpdateWorker(params, context, viewModel);
  }
}
