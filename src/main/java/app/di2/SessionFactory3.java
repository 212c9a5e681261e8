/*
 * Produces a PaymentSession from a RowLabelEventRelay through
 * RelayModule.bindRowLabelRelayToEvents. get() pulls the relay from the provider and delegates to
 * the static provideSession, which turns a null result into a NullPointerException.
 */
package app.di2;

import app.activityevents.PaymentSession;
import dordera.RowLabelEventRelay;

public final class SessionFactory3 implements dagger.internal.Factory<PaymentSession> {
  private final RelayModule component;

  private final dagger.internal.Provider<RowLabelEventRelay> provider;

  public static PaymentSession provideSession(RelayModule relayModule,
      RowLabelEventRelay rowLabelEventRelay) {
    // The relay is handed to the module, and its result is returned only when non-null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(relayModule.bindRowLabelRelayToEvents(rowLabelEventRelay));
  }

  public static SessionFactory3 create(RelayModule relayModule, dagger.internal.Provider<RowLabelEventRelay> provider) {
    return new SessionFactory3(relayModule, provider);
  }

  @Override
  public PaymentSession get() {
    // Each call resolves the relay again; this class keeps no session.
    return provideSession(component, provider.get());
  }

  /**
   * create is a thin wrapper over this constructor.
   */
  public SessionFactory3(RelayModule relayModule, dagger.internal.Provider<RowLabelEventRelay> provider) {
    this.component = relayModule;
    this.provider = provider;
  }
}
