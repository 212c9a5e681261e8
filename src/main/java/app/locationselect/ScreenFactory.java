/*
 * Creates LocationSelectViewModel objects. The constructor and create only keep five providers;
 * get later reads each provider once and hands the values to newInstance, which calls the
 * view-model constructor. Because newInstance is static and takes plain values, callers can build
 * the view model without providers. Its argument types and order match those of StateFactory,
 * which builds a RegionSelectionMapper instead.
 */
package app.locationselect;

import app.analytics.DispatcherPair;

import app.analytics.EventAnalytics;

import com.caldano.gritty.repository.RegionRepository;

import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScreenFactory implements Factory {
  private final Provider<RegionRepository> repositoryProvider;

  private final Provider<PaymentSession> sessionProvider;

  private final Provider<DispatcherPair> clientProvider;

  private final Provider<InitializingViewModel> userProvider;

  private final Provider<EventAnalytics> settingsProvider;

  public ScreenFactory(Provider<RegionRepository> repositoryProvider,
      Provider<PaymentSession> sessionProvider, Provider<DispatcherPair> clientProvider,
      Provider<InitializingViewModel> userProvider, Provider<EventAnalytics> settingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ScreenFactory create(Provider<RegionRepository> repositoryProvider,
      Provider<PaymentSession> sessionProvider, Provider<DispatcherPair> clientProvider,
      Provider<InitializingViewModel> userProvider, Provider<EventAnalytics> settingsProvider) {
    return new ScreenFactory(repositoryProvider, sessionProvider, clientProvider, userProvider, settingsProvider);
  }

  public static LocationSelectViewModel newInstance(RegionRepository repository, PaymentSession session,
      DispatcherPair client, InitializingViewModel user, EventAnalytics settings) {
    return new LocationSelectViewModel(repository, session, client, user, settings);
  }

  @Override
  public LocationSelectViewModel get() {
    // Each call yields a separate view model. Providers are queried left to right, so if
    // sessionProvider fails, repositoryProvider has already been asked.
    return newInstance(repositoryProvider.get(), sessionProvider.get(), clientProvider.get(), userProvider.get(), settingsProvider.get());
  }
}
