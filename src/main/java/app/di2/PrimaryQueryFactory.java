/*
 * Yields a PaymentSession by passing a LifecycleScopedRelay to
 * RelayModule.bindScopedRelayToEvents, fetching the relay and calling the module once per get().
 * QueryFactory and TertiaryQueryFactory produce the same PaymentSession type from other inputs of
 * the same module.
 */
package app.di2;

import app.activityevents.LifecycleScopedRelay;
import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PrimaryQueryFactory implements Factory<PaymentSession> {
  private final RelayModule relayModule;

  private final Provider<LifecycleScopedRelay> lifecycleScopedRelayProvider;

  public PrimaryQueryFactory(RelayModule relayModule,
      Provider<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    this.relayModule = relayModule;
    this.lifecycleScopedRelayProvider = lifecycleScopedRelayProvider;
  }

  @Override
  public PaymentSession get() {
    return providePrimaryQuery(relayModule, lifecycleScopedRelayProvider.get());
  }

  public static PrimaryQueryFactory create(RelayModule relayModule,
      Provider<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    return new PrimaryQueryFactory(relayModule, lifecycleScopedRelayProvider);
  }

  public static PaymentSession providePrimaryQuery(RelayModule instance,
      LifecycleScopedRelay lifecycleScopedRelay) {
    // A null return from bindScopedRelayToEvents makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindScopedRelayToEvents(lifecycleScopedRelay));
  }
}
