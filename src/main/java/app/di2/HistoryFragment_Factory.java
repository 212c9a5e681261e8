/*
 * Provides a Fragment binding from MarketingSettingsModule: get() resolves the
 * MarketingSettingsFragment and forwards it through the static provideFragment.
 * HistoryRepository_Factory takes the same fragment type to build a ConfigListenerRegistry.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.account.MarketingSettingsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the Fragment that MarketingSettingsModule.provideMarketingSettingsFragment builds from the
 * MarketingSettingsFragment.
 */
public final class HistoryFragment_Factory implements Factory<Fragment> {
  private final MarketingSettingsModule module;

  private final Provider<MarketingSettingsFragment> argsProvider;

  public HistoryFragment_Factory(MarketingSettingsModule module,
      Provider<MarketingSettingsFragment> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, argsProvider.get());
  }

  public static HistoryFragment_Factory create(MarketingSettingsModule module,
      Provider<MarketingSettingsFragment> argsProvider) {
    return new HistoryFragment_Factory(module, argsProvider);
  }

  public static Fragment provideFragment(MarketingSettingsModule instance,
      MarketingSettingsFragment args) {
    // Throws NullPointerException if provideMarketingSettingsFragment returns null, so no null
    // Fragment is ever bound.
    return Preconditions.checkNotNullFromProvides(instance.provideMarketingSettingsFragment(args));
  }
}
