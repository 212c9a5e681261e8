/*
 * Supplies a ReserveModalEvent taken from PurchasedAddonsModule, needing no other dependency.
 */
package app.di2;

import app.analytics.ReserveModalEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Uses nothing but the module. Each get() returns providePurchasedAddonsViewKey's result through
 * Preconditions.e, uncached.
 */
public final class ConfigFactory implements Factory<ReserveModalEvent> {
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

  /**
   * ClientFactory and ServiceFactory2 yield the same type from other modules; a null from
   * providePurchasedAddonsViewKey makes checkNotNullFromProvides throw NullPointerException.
   */
  public static ReserveModalEvent provideConfig(PurchasedAddonsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePurchasedAddonsViewKey());
  }
}
