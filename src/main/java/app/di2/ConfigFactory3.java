/*
 * Supplies a ReserveModalEvent from PurchasesHistoryModule.purchasesHistoryViewedEvent, which
 * takes no arguments; every get() calls it again, so no event instance is cached here.
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory3 implements Factory<ReserveModalEvent> {
  private final PurchasesHistoryModule module;

  public ConfigFactory3(PurchasesHistoryModule module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return purchasesHistoryViewedEvent(module);
  }

  public static ConfigFactory3 create(PurchasesHistoryModule module) {
    return new ConfigFactory3(module);
  }

  public static ReserveModalEvent purchasesHistoryViewedEvent(PurchasesHistoryModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.purchasesHistoryViewedEvent());
  }
}
