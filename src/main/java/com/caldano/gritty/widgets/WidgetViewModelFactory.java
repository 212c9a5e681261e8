/*
 * Builds TodayClassWidgetUpdater instances for dependency injection from six providers. get()
 * takes one value from each provider and passes them to newInstance, which calls the
 * TodayClassWidgetUpdater constructor in the same order. create() is a static alternative to the
 * constructor. Each get() call builds a new instance.
 */
package com.caldano.gritty.widgets;

import app.analytics.DispatcherPair;
import app.analytics.PreferencesProvider;
import app.auth.AuthStateManager;

import com.google.gson.Gson;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.AccountRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WidgetViewModelFactory implements Factory<TodayClassWidgetUpdater> {
  /**
   * Each field is matched to its constructor argument by position and type. For example,
   * homeProvider supplies DispatcherPair, dataProvider supplies AuthStateManager and
   * databaseProvider supplies ThemeSettings.
   */
  private final Provider<DispatcherPair> homeProvider;

  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<PreferencesProvider> homeFactoryProvider;

  private final Provider<AuthStateManager> dataProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ThemeSettings> databaseProvider;

  public WidgetViewModelFactory(Provider<DispatcherPair> homeProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<PreferencesProvider> homeFactoryProvider, Provider<AuthStateManager> dataProvider,
      Provider<Gson> gsonProvider, Provider<ThemeSettings> databaseProvider) {
    this.homeProvider = homeProvider;
    this.repositoryProvider = repositoryProvider;
    this.homeFactoryProvider = homeFactoryProvider;
    this.dataProvider = dataProvider;
    this.gsonProvider = gsonProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TodayClassWidgetUpdater get() {
    // Providers are called in constructor order, each once per get(); a provider that throws stops
    // construction.
    return newInstance(homeProvider.get(), repositoryProvider.get(), homeFactoryProvider.get(), dataProvider.get(), gsonProvider.get(), databaseProvider.get());
  }

  public static WidgetViewModelFactory create(Provider<DispatcherPair> homeProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<PreferencesProvider> homeFactoryProvider, Provider<AuthStateManager> dataProvider,
      Provider<Gson> gsonProvider, Provider<ThemeSettings> databaseProvider) {
    return new WidgetViewModelFactory(homeProvider, repositoryProvider, homeFactoryProvider, dataProvider, gsonProvider, databaseProvider);
  }

  /**
   * The arguments reach the constructor unchanged and in the order received.
   */
  public static TodayClassWidgetUpdater newInstance(DispatcherPair home,
      AccountRepository repository, PreferencesProvider homeFactory, AuthStateManager data,
      Gson gson, ThemeSettings database) {
    return new TodayClassWidgetUpdater(home, repository, homeFactory, data, gson, database);
  }
}
