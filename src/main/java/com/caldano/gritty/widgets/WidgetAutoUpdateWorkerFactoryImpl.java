/*
 * Adapts WidgetAutoUpdateWorkerFactory to the WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory
 * interface by forwarding create to createWorker.
 */
package com.caldano.gritty.widgets;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class WidgetAutoUpdateWorkerFactoryImpl implements WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory {
  private final com.caldano.gritty.widgets.WidgetAutoUpdateWorkerFactory delegateFactory;

  WidgetAutoUpdateWorkerFactoryImpl(
      com.caldano.gritty.widgets.WidgetAutoUpdateWorkerFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WidgetAutoUpdateWorker create(WorkerParameters parameters, Context context) {
    return delegateFactory.createWorker(parameters, context);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get() on the returned provider yields that
   * same adapter. The constructor is package-private, so code in other packages obtains the
   * adapter only through this method.
   */
  public static Provider<WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory> create(
      com.caldano.gritty.widgets.WidgetAutoUpdateWorkerFactory delegateFactory) {
    return InstanceFactory.create(new WidgetAutoUpdateWorkerFactoryImpl(delegateFactory));
  }
}
