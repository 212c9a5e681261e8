/*
 * Produces RegionSelectionMapper objects, the type that ActivityInjector.injectLogger writes into
 * a RegionSelectDialogFragment. Construction is deferred: the constructor or create only stores
 * the five providers. Each get call fetches one value from every provider and passes them to the
 * static newInstance, which runs the mapper constructor. newInstance takes plain values, so it
 * also serves callers that already hold the dependencies.
 */
package app.locationselect;

import app.analytics.DispatcherPair;

import app.analytics.EventAnalytics;

import com.caldano.gritty.repository.RegionRepository;

import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StateFactory implements Factory {
  private final Provider<RegionRepository> repositoryProvider;

  private final Provider<PaymentSession> filterProvider;

  private final Provider<DispatcherPair> settingsProvider;

  private final Provider<InitializingViewModel> sessionProvider;

  private final Provider<EventAnalytics> clockProvider;

  public StateFactory(Provider<RegionRepository> repositoryProvider,
      Provider<PaymentSession> filterProvider, Provider<DispatcherPair> settingsProvider,
      Provider<InitializingViewModel> sessionProvider, Provider<EventAnalytics> clockProvider) {
    this.repositoryProvider = repositoryProvider;
    this.filterProvider = filterProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.clockProvider = clockProvider;
  }

  public static StateFactory create(Provider<RegionRepository> repositoryProvider,
      Provider<PaymentSession> filterProvider, Provider<DispatcherPair> settingsProvider,
      Provider<InitializingViewModel> sessionProvider, Provider<EventAnalytics> clockProvider) {
    return new StateFactory(repositoryProvider, filterProvider, settingsProvider, sessionProvider, clockProvider);
  }

  public static RegionSelectionMapper newInstance(RegionRepository repository, PaymentSession filter,
      DispatcherPair settings, InitializingViewModel session, EventAnalytics clock) {
    return new RegionSelectionMapper(repository, filter, settings, session, clock);
  }

  @Override
  public RegionSelectionMapper get() {
    // Nothing is cached, so two get calls return two mappers. Providers are read in field order,
    // and an exception from any of them leaves the mapper unbuilt.
    return newInstance(repositoryProvider.get(), filterProvider.get(), settingsProvider.get(), sessionProvider.get(), clockProvider.get());
  }
}
