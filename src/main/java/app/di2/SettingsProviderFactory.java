/*
 * Supplies a ResultCallback by passing a SharedFlowLifecycleCollector to
 * RelayModule.bindSharedFlowCollectorRelayToSink. ServiceProviderFactory uses the same input for
 * the events side.
 */
package app.di2;

import app.activityevents.ResultCallback;
import app.schedule.SharedFlowLifecycleCollector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SettingsProviderFactory implements Factory<ResultCallback> {
  private final RelayModule module;

  private final Provider<SharedFlowLifecycleCollector> provider;

  public SettingsProviderFactory(RelayModule module,
      Provider<SharedFlowLifecycleCollector> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ResultCallback get() {
    return provideSettings(module, provider.get());
  }

  public static SettingsProviderFactory create(RelayModule module,
      Provider<SharedFlowLifecycleCollector> provider) {
    return new SettingsProviderFactory(module, provider);
  }

  public static ResultCallback provideSettings(RelayModule instance,
      SharedFlowLifecycleCollector collector) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.bindSharedFlowCollectorRelayToSink(collector));
  }
}
