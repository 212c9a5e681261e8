/*
 * Supplies a ResultCallback by passing an UnlimitedLifecycleCollector to
 * RelayModule.bindUnlimitedCollectorRelayToSink. Each get() resolves the collector again and
 * repeats the module call.
 */
package app.di2;

import app.activityevents.ResultCallback;
import app.schedule.UnlimitedLifecycleCollector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ResourceProviderFactory implements Factory<ResultCallback> {
  private final RelayModule module;

  private final Provider<UnlimitedLifecycleCollector> provider;

  public ResourceProviderFactory(RelayModule module,
      Provider<UnlimitedLifecycleCollector> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ResultCallback get() {
    return provideResource(module, provider.get());
  }

  public static ResourceProviderFactory create(RelayModule module,
      Provider<UnlimitedLifecycleCollector> provider) {
    return new ResourceProviderFactory(module, provider);
  }

  public static ResultCallback provideResource(RelayModule instance,
      UnlimitedLifecycleCollector collector) {
    // Throws NullPointerException if bindUnlimitedCollectorRelayToSink returns null, so consumers
    // never see a null callback.
    return Preconditions.checkNotNullFromProvides(instance.bindUnlimitedCollectorRelayToSink(collector));
  }
}
