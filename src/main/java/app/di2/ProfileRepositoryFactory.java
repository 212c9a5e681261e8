/*
 * Supplies MixpanelTracker by resolving a Context, a TenantConfigRepository and UserSettings, then
 * passing them in that order to AnalyticsModule.provideAnalytics. Nothing is cached here, so each
 * get() resolves all three providers and calls the module again.
 */
package app.di2;

import android.content.Context;

import app.analytics.MixpanelTracker;
import app.preferences.UserSettings;
import com.caldano.gritty.repository.TenantConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ProfileRepositoryFactory implements Factory<MixpanelTracker> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the TenantConfigRepository handed to the module as its repository argument.
   */
  private final Provider<TenantConfigRepository> repositoryProvider;

  private final Provider<UserSettings> settingsProvider;

  public ProfileRepositoryFactory(AnalyticsModule module, Provider<Context> contextProvider,
      Provider<TenantConfigRepository> repositoryProvider,
      Provider<UserSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MixpanelTracker get() {
    // Arguments resolve left to right, so a failing Context provider stops the repository and
    // settings providers from running.
    return provideAnalytics(module, contextProvider.get(), repositoryProvider.get(), settingsProvider.get());
  }

  public static ProfileRepositoryFactory create(AnalyticsModule module,
      Provider<Context> contextProvider, Provider<TenantConfigRepository> repositoryProvider,
      Provider<UserSettings> settingsProvider) {
    // Wraps the constructor only.
    return new ProfileRepositoryFactory(module, contextProvider, repositoryProvider, settingsProvider);
  }

  public static MixpanelTracker provideAnalytics(AnalyticsModule instance, Context context,
      TenantConfigRepository repository, UserSettings settings) {
    // checkNotNullFromProvides throws NullPointerException if provideAnalytics returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(context, repository, settings));
  }
}
