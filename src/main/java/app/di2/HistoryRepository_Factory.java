/*
 * Resolves a MarketingSettingsFragment on each get() and passes it to
 * MarketingSettingsModule.provideMarketingSettingsStateCallback through the static
 * provideHistoryRepository, which yields a ConfigListenerRegistry.
 */
package app.di2;

import app.account.ConfigListenerRegistry;
import app.account.MarketingSettingsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the ConfigListenerRegistry that
 * MarketingSettingsModule.provideMarketingSettingsStateCallback derives from the
 * MarketingSettingsFragment.
 */
public final class HistoryRepository_Factory implements Factory<ConfigListenerRegistry> {
  private final MarketingSettingsModule module;

  private final Provider<MarketingSettingsFragment> argsProvider;

  public HistoryRepository_Factory(MarketingSettingsModule module,
      Provider<MarketingSettingsFragment> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  @Override
  public ConfigListenerRegistry get() {
    // Nothing is cached: each call asks argsProvider again and invokes the module again.
    return provideHistoryRepository(module, argsProvider.get());
  }

  public static HistoryRepository_Factory create(MarketingSettingsModule module,
      Provider<MarketingSettingsFragment> argsProvider) {
    return new HistoryRepository_Factory(module, argsProvider);
  }

  public static ConfigListenerRegistry provideHistoryRepository(MarketingSettingsModule instance,
      MarketingSettingsFragment args) {
    // A null from the module raises NullPointerException, so callers never receive a null
    // registry.
    return Preconditions.checkNotNullFromProvides(instance.provideMarketingSettingsStateCallback(args));
  }
}
