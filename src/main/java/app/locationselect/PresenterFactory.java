/*
 * Builds CountryPickerViewModel instances from five providers held as fields. The constructor and
 * create only store the providers, and nothing is fetched until get is called. get pulls one value
 * from each provider and passes them to newInstance, the single place that calls the view-model
 * constructor. newInstance can also be called directly with ready arguments, bypassing the
 * providers.
 */
package app.locationselect;

import app.analytics.DispatcherPair;
import app.analytics.MessageChannel;

import app.analytics.EventAnalytics;

import com.caldano.gritty.repository.CountryRepository;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PresenterFactory implements Factory {
  private final Provider<CoroutineScope> gatewayProvider;

  private final Provider<CountryRepository> clientProvider;

  private final Provider<DispatcherPair> settingsProvider;

  private final Provider<MessageChannel> userProvider;

  private final Provider<EventAnalytics> localeProvider;

  public PresenterFactory(Provider<CoroutineScope> gatewayProvider,
      Provider<CountryRepository> clientProvider, Provider<DispatcherPair> settingsProvider,
      Provider<MessageChannel> userProvider, Provider<EventAnalytics> localeProvider) {
    this.gatewayProvider = gatewayProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.userProvider = userProvider;
    this.localeProvider = localeProvider;
  }

  public static PresenterFactory create(Provider<CoroutineScope> gatewayProvider,
      Provider<CountryRepository> clientProvider, Provider<DispatcherPair> settingsProvider,
      Provider<MessageChannel> userProvider, Provider<EventAnalytics> localeProvider) {
    return new PresenterFactory(gatewayProvider, clientProvider, settingsProvider, userProvider, localeProvider);
  }

  public static CountryPickerViewModel newInstance(CoroutineScope gateway, CountryRepository client,
      DispatcherPair settings, MessageChannel user, EventAnalytics locale) {
    return new CountryPickerViewModel(gateway, client, settings, user, locale);
  }

  @Override
  public CountryPickerViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in constructor order.
    // Each call builds a new view model, and any exception thrown by a provider propagates out of
    // get.
    return newInstance(gatewayProvider.get(), clientProvider.get(), settingsProvider.get(), userProvider.get(), localeProvider.get());
  }
}
