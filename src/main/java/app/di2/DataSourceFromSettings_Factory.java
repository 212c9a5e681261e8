/*
 * Turns a LifecycleScopedViewHolder into a PaymentSession by calling
 * RelayModule.bindScopedViewHolderRelayToEvents. get() resolves the holder from its provider on
 * every call. The static provideDataSource wraps the module call in a null check that throws
 * NullPointerException. ProfileDataSource_Factory feeds the same holder type to
 * bindScopedViewHolderRelayToSink instead.
 */
package app.di2;

import app.activityevents.PaymentSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ui.viewholders.LifecycleScopedViewHolder;

public final class DataSourceFromSettings_Factory implements Factory<PaymentSession> {
  private final RelayModule module;

  private final Provider<LifecycleScopedViewHolder> settingsProvider;

  public DataSourceFromSettings_Factory(RelayModule module,
      Provider<LifecycleScopedViewHolder> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PaymentSession get() {
    return provideDataSource(module, settingsProvider.get());
  }

  public static DataSourceFromSettings_Factory create(RelayModule module,
      Provider<LifecycleScopedViewHolder> settingsProvider) {
    return new DataSourceFromSettings_Factory(module, settingsProvider);
  }

  public static PaymentSession provideDataSource(RelayModule instance,
      LifecycleScopedViewHolder settings) {
    return Preconditions.checkNotNullFromProvides(instance.bindScopedViewHolderRelayToEvents(settings));
  }
}
