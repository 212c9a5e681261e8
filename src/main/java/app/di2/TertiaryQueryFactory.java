/*
 * Yields a PaymentSession from a LifecycleEventSender via
 * RelayModule.bindEventSenderRelayToEvents; the sender type is the one DataSourceFactory2 builds
 * from a CoroutineScope and a Lifecycle.
 */
package app.di2;

import app.activityevents.PaymentSession;
import app.locationselect.LifecycleEventSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TertiaryQueryFactory implements Factory<PaymentSession> {
  private final RelayModule relayModule;

  private final Provider<LifecycleEventSender> lifecycleEventSenderProvider;

  public TertiaryQueryFactory(RelayModule relayModule,
      Provider<LifecycleEventSender> lifecycleEventSenderProvider) {
    this.relayModule = relayModule;
    this.lifecycleEventSenderProvider = lifecycleEventSenderProvider;
  }

  @Override
  public PaymentSession get() {
    // The sender is requested on each call and the module method reruns each time; nothing is
    // kept.
    return provideTertiaryQuery(relayModule, lifecycleEventSenderProvider.get());
  }

  public static TertiaryQueryFactory create(RelayModule relayModule,
      Provider<LifecycleEventSender> lifecycleEventSenderProvider) {
    return new TertiaryQueryFactory(relayModule, lifecycleEventSenderProvider);
  }

  public static PaymentSession provideTertiaryQuery(RelayModule instance,
      LifecycleEventSender lifecycleEventSender) {
    // A null from bindEventSenderRelayToEvents makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindEventSenderRelayToEvents(lifecycleEventSender));
  }
}
