/*
 * Supplies a PaymentSession by passing a SharedFlowLifecycleCollector to
 * RelayModule.bindSharedFlowCollectorRelayToEvents. SettingsProviderFactory takes the same
 * collector type and binds it to a ResultCallback instead.
 */
package app.di2;

import app.activityevents.PaymentSession;
import app.schedule.SharedFlowLifecycleCollector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceProviderFactory implements Factory<PaymentSession> {
  private final RelayModule module;

  private final Provider<SharedFlowLifecycleCollector> provider;

  public ServiceProviderFactory(RelayModule module,
      Provider<SharedFlowLifecycleCollector> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PaymentSession get() {
    // Resolves the collector anew each call; nothing is kept between calls.
    return provideService(module, provider.get());
  }

  public static PaymentSession provideService(RelayModule instance,
      SharedFlowLifecycleCollector collector) {
    // A null session from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.bindSharedFlowCollectorRelayToEvents(collector));
  }

  public static ServiceProviderFactory create(RelayModule module,
      Provider<SharedFlowLifecycleCollector> provider) {
    return new ServiceProviderFactory(module, provider);
  }
}
