package app.locationselect;

import app.analytics.DispatcherPair;

import app.common.EventAnalytics;

import com.caldano.gritty.repository.RegionRepository;

import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;

import x8.e_2;
import x8.j_2;

/**
 * Builds a LocationSelectViewModel from five providers. Each get() returns a new view model.
 */
public final class ScreenFactory implements e_2 {
  private final j_2<RegionRepository> repositoryProvider;

  private final j_2<PaymentSession> sessionProvider;

  private final j_2<DispatcherPair> clientProvider;

  private final j_2<InitializingViewModel> userProvider;

  private final j_2<EventAnalytics> settingsProvider;

  public ScreenFactory(j_2<RegionRepository> repositoryProvider,
      j_2<PaymentSession> sessionProvider, j_2<DispatcherPair> clientProvider,
      j_2<InitializingViewModel> userProvider, j_2<EventAnalytics> settingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ScreenFactory create(j_2<RegionRepository> repositoryProvider,
      j_2<PaymentSession> sessionProvider, j_2<DispatcherPair> clientProvider,
      j_2<InitializingViewModel> userProvider, j_2<EventAnalytics> settingsProvider) {
    return new ScreenFactory(repositoryProvider, sessionProvider, clientProvider, userProvider, settingsProvider);
  }

  /**
   * Arguments go to the constructor in this order. All five types differ, so a swap fails to
   * compile.
   */
  public static LocationSelectViewModel newInstance(RegionRepository repository, PaymentSession session,
      DispatcherPair client, InitializingViewModel user, EventAnalytics settings) {
    return new LocationSelectViewModel(repository, session, client, user, settings);
  }

  @Override
  public LocationSelectViewModel get() {
    // Every provider is read on each call, so this factory does not decide whether dependencies
    // are shared.
    return newInstance(repositoryProvider.get(), sessionProvider.get(), clientProvider.get(), userProvider.get(), settingsProvider.get());
  }
}
