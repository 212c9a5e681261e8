/*
 * Builds HomePresenter instances for dependency injection by holding one Provider for each
 * constructor argument. get() asks every provider for a value and hands all nineteen values to
 * newInstance, which passes them to the HomePresenter constructor in the same order. create() is a
 * static alternative to the constructor. Each get() call constructs a new HomePresenter, and if
 * any provider throws, construction stops.
 */
package com.caldano.gritty.ui.home;

import android.content.res.Resources;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.analytics.MixpanelTracker;
import app.analytics.PreferencesProvider;
import app.featureflags.FeatureFlagStore;

import com.google.gson.Gson;
import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.AdvertisementGamificationRepository;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.room.AppDatabase;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModelFactory implements Factory<HomePresenter> {
  /**
   * Four fields hold Provider<PaymentSession>: this one, dispatcherProvider, ioDispatcherProvider
   * and mainDispatcherProvider. Only their constructor position tells them apart, so reordering
   * those arguments would still compile but swap the values.
   */
  private final Provider<PaymentSession> scopeProvider;

  private final Provider<HomeListener> listenerProvider;

  private final Provider<DispatcherPair> settingsProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<AdvertisementGamificationRepository> userRepositoryProvider;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<SettingsHolder> preferencesProvider;

  private final Provider<PaymentSession> dispatcherProvider;

  private final Provider<PaymentSession> ioDispatcherProvider;

  private final Provider<PreferencesProvider> stateProvider;

  private final Provider<PaymentSession> mainDispatcherProvider;

  private final Provider<MixpanelTracker> eventProvider;

  private final Provider<FeatureFlagStore> classRepositoryProvider;

  private final Provider<TodayClassWidgetUpdater> widgetProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<TenantConfigRepository> bookingRepositoryProvider;

  private final Provider<ThemeSettings> cacheProvider;

  private final Provider<Gson> gsonProvider;

  public HomeViewModelFactory(Provider<PaymentSession> scopeProvider,
      Provider<HomeListener> listenerProvider, Provider<DispatcherPair> settingsProvider,
      Provider<Resources> resourcesProvider, Provider<AccountRepository> repositoryProvider,
      Provider<AdvertisementGamificationRepository> userRepositoryProvider,
      Provider<CoroutineScope> sessionProvider, Provider<SettingsHolder> preferencesProvider,
      Provider<PaymentSession> dispatcherProvider,
      Provider<PaymentSession> ioDispatcherProvider, Provider<PreferencesProvider> stateProvider,
      Provider<PaymentSession> mainDispatcherProvider, Provider<MixpanelTracker> eventProvider,
      Provider<FeatureFlagStore> classRepositoryProvider,
      Provider<TodayClassWidgetUpdater> widgetProvider, Provider<AppDatabase> databaseProvider,
      Provider<TenantConfigRepository> bookingRepositoryProvider,
      Provider<ThemeSettings> cacheProvider, Provider<Gson> gsonProvider) {
    // Only the providers are stored here; none is called until get(), so building the factory
    // needs no dependency value yet.
    this.scopeProvider = scopeProvider;
    this.listenerProvider = listenerProvider;
    this.settingsProvider = settingsProvider;
    this.resourcesProvider = resourcesProvider;
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.stateProvider = stateProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.eventProvider = eventProvider;
    this.classRepositoryProvider = classRepositoryProvider;
    this.widgetProvider = widgetProvider;
    this.databaseProvider = databaseProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Satisfies the Factory contract, so injection code can obtain a HomePresenter without supplying
   * its nineteen arguments itself.
   */
  @Override
  public HomePresenter get() {
    // Each provider's get() is invoked once per call, in field order from scopeProvider to
    // gsonProvider, and the presenter receives whatever each returns at that moment.
    return newInstance(scopeProvider.get(), listenerProvider.get(), settingsProvider.get(), resourcesProvider.get(), repositoryProvider.get(), userRepositoryProvider.get(), sessionProvider.get(), preferencesProvider.get(), dispatcherProvider.get(), ioDispatcherProvider.get(), stateProvider.get(), mainDispatcherProvider.get(), eventProvider.get(), classRepositoryProvider.get(), widgetProvider.get(), databaseProvider.get(), bookingRepositoryProvider.get(), cacheProvider.get(), gsonProvider.get());
  }

  /**
   * Has the same effect as the constructor; the providers pass through unchanged and in the same
   * order.
   */
  public static HomeViewModelFactory create(Provider<PaymentSession> scopeProvider,
      Provider<HomeListener> listenerProvider, Provider<DispatcherPair> settingsProvider,
      Provider<Resources> resourcesProvider, Provider<AccountRepository> repositoryProvider,
      Provider<AdvertisementGamificationRepository> userRepositoryProvider,
      Provider<CoroutineScope> sessionProvider, Provider<SettingsHolder> preferencesProvider,
      Provider<PaymentSession> dispatcherProvider,
      Provider<PaymentSession> ioDispatcherProvider, Provider<PreferencesProvider> stateProvider,
      Provider<PaymentSession> mainDispatcherProvider, Provider<MixpanelTracker> eventProvider,
      Provider<FeatureFlagStore> classRepositoryProvider,
      Provider<TodayClassWidgetUpdater> widgetProvider, Provider<AppDatabase> databaseProvider,
      Provider<TenantConfigRepository> bookingRepositoryProvider,
      Provider<ThemeSettings> cacheProvider, Provider<Gson> gsonProvider) {
    return new HomeViewModelFactory(scopeProvider, listenerProvider, settingsProvider, resourcesProvider, repositoryProvider, userRepositoryProvider, sessionProvider, preferencesProvider, dispatcherProvider, ioDispatcherProvider, stateProvider, mainDispatcherProvider, eventProvider, classRepositoryProvider, widgetProvider, databaseProvider, bookingRepositoryProvider, cacheProvider, gsonProvider);
  }

  /**
   * Argument order must match the HomePresenter constructor exactly. scope, dispatcher,
   * ioDispatcher and mainDispatcher share the type PaymentSession, so a swap would compile and
   * hand the wrong value to the presenter.
   */
  public static HomePresenter newInstance(PaymentSession scope, HomeListener listener,
      DispatcherPair settings, Resources resources, AccountRepository repository,
      AdvertisementGamificationRepository userRepository, CoroutineScope session,
      SettingsHolder preferences, PaymentSession dispatcher, PaymentSession ioDispatcher,
      PreferencesProvider state, PaymentSession mainDispatcher, MixpanelTracker event,
      FeatureFlagStore classRepository, TodayClassWidgetUpdater widget, AppDatabase database,
      TenantConfigRepository bookingRepository, ThemeSettings cache, Gson gson) {
    return new HomePresenter(scope, listener, settings, resources, repository, userRepository, session, preferences, dispatcher, ioDispatcher, state, mainDispatcher, event, classRepository, widget, database, bookingRepository, cache, gson);
  }
}
