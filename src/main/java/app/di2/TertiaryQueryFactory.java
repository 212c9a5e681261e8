package app.di2;

import app.activityevents.PaymentSession;
import app.locationselect.LifecycleEventSender;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields a PaymentSession from RelayModule.bindLifecycleEventSenderToEvents. DataSourceFactory2 is
 * the factory in this package that yields the LifecycleEventSender type consumed here.
 */
public final class TertiaryQueryFactory implements e_2<PaymentSession> {
  private final RelayModule relayModule;

  private final j_2<LifecycleEventSender> lifecycleEventSenderProvider;

  public TertiaryQueryFactory(RelayModule relayModule,
      j_2<LifecycleEventSender> lifecycleEventSenderProvider) {
    this.relayModule = relayModule;
    this.lifecycleEventSenderProvider = lifecycleEventSenderProvider;
  }

  @Override
  public PaymentSession get() {
    return provideTertiaryQuery(relayModule, lifecycleEventSenderProvider.get());
  }

  public static TertiaryQueryFactory create(RelayModule relayModule,
      j_2<LifecycleEventSender> lifecycleEventSenderProvider) {
    return new TertiaryQueryFactory(relayModule, lifecycleEventSenderProvider);
  }

  public static PaymentSession provideTertiaryQuery(RelayModule instance,
      LifecycleEventSender lifecycleEventSender) {
    return i_2.e(instance.bindLifecycleEventSenderToEvents(lifecycleEventSender));
  }
}
