/*
 * Supplies a ReserveModalEvent from PaymentMethodsModule.providePaymentMethodsViewedEvent, which
 * takes no arguments. It yields the same type as ManagerFactory but from a different module. Each
 * get() calls the module again, and null results are rejected.
 */
package app.di2;

import app.analytics.ReserveModalEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsManagerFactory implements Factory<ReserveModalEvent> {
  private final PaymentMethodsModule module;

  public SettingsManagerFactory(PaymentMethodsModule module) {
    this.module = module;
  }

  public static SettingsManagerFactory create(PaymentMethodsModule module) {
    return new SettingsManagerFactory(module);
  }

  public static ReserveModalEvent provideSettingsManager(PaymentMethodsModule module) {
    return Preconditions.<ReserveModalEvent>checkNotNullFromProvides(module.providePaymentMethodsViewedEvent());
  }

  @Override
  public ReserveModalEvent get() {
    return provideSettingsManager(module);
  }
}
