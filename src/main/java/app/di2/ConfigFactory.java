package app.di2;

import app.events.ReserveModalEvent;

import x8.e_2;
import x8.i_2;

/**
 * Uses nothing but the module. Each get() returns providePurchasedAddonsViewKey's result through
 * i_2.e, uncached.
 */
public final class ConfigFactory implements e_2<ReserveModalEvent> {
  private final PurchasedAddonsModule module;

  public ConfigFactory(PurchasedAddonsModule module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(PurchasedAddonsModule module) {
    return new ConfigFactory(module);
  }

  public static ReserveModalEvent provideConfig(PurchasedAddonsModule instance) {
    return i_2.e(instance.providePurchasedAddonsViewKey());
  }
}
