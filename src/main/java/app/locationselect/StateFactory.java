package app.locationselect;

import app.analytics.DispatcherPair;

import app.common.EventAnalytics;

import com.caldano.gritty.repository.RegionRepository;

import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;

import x8.e_2;
import x8.j_2;

/**
 * Builds a RegionSelectionMapper from five providers. Every get() produces a new mapper.
 */
public final class StateFactory implements e_2 {
  private final j_2<RegionRepository> repositoryProvider;

  private final j_2<PaymentSession> filterProvider;

  private final j_2<DispatcherPair> settingsProvider;

  private final j_2<InitializingViewModel> sessionProvider;

  private final j_2<EventAnalytics> clockProvider;

  public StateFactory(j_2<RegionRepository> repositoryProvider,
      j_2<PaymentSession> filterProvider, j_2<DispatcherPair> settingsProvider,
      j_2<InitializingViewModel> sessionProvider, j_2<EventAnalytics> clockProvider) {
    this.repositoryProvider = repositoryProvider;
    this.filterProvider = filterProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.clockProvider = clockProvider;
  }

  public static StateFactory create(j_2<RegionRepository> repositoryProvider,
      j_2<PaymentSession> filterProvider, j_2<DispatcherPair> settingsProvider,
      j_2<InitializingViewModel> sessionProvider, j_2<EventAnalytics> clockProvider) {
    return new StateFactory(repositoryProvider, filterProvider, settingsProvider, sessionProvider, clockProvider);
  }

  /**
   * Arguments reach the constructor in this order. Each type differs, so reordering them does not
   * compile.
   */
  public static RegionSelectionMapper newInstance(RegionRepository repository, PaymentSession filter,
      DispatcherPair settings, InitializingViewModel session, EventAnalytics clock) {
    return new RegionSelectionMapper(repository, filter, settings, session, clock);
  }

  @Override
  public RegionSelectionMapper get() {
    // Every provider is queried per call, so sharing of dependencies depends on the providers, not
    // on this factory.
    return newInstance(repositoryProvider.get(), filterProvider.get(), settingsProvider.get(), sessionProvider.get(), clockProvider.get());
  }
}
