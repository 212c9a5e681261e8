package app.locationselect;

import app.analytics.DispatcherPair;
import app.analytics.MessageChannel;

import app.common.EventAnalytics;

import com.caldano.gritty.repository.CountryRepository;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a CountryPickerViewModel and reads all five providers on every get().
 */
public final class PresenterFactory implements e_2 {
  private final j_2<O_2> gatewayProvider;

  private final j_2<CountryRepository> clientProvider;

  private final j_2<DispatcherPair> settingsProvider;

  private final j_2<MessageChannel> userProvider;

  private final j_2<EventAnalytics> localeProvider;

  public PresenterFactory(j_2<O_2> gatewayProvider,
      j_2<CountryRepository> clientProvider, j_2<DispatcherPair> settingsProvider,
      j_2<MessageChannel> userProvider, j_2<EventAnalytics> localeProvider) {
    this.gatewayProvider = gatewayProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.userProvider = userProvider;
    this.localeProvider = localeProvider;
  }

  public static PresenterFactory create(j_2<O_2> gatewayProvider,
      j_2<CountryRepository> clientProvider, j_2<DispatcherPair> settingsProvider,
      j_2<MessageChannel> userProvider, j_2<EventAnalytics> localeProvider) {
    return new PresenterFactory(gatewayProvider, clientProvider, settingsProvider, userProvider, localeProvider);
  }

  /**
   * Arguments go to the constructor in this order. All five types differ, so the compiler rejects
   * a reorder.
   */
  public static CountryPickerViewModel newInstance(O_2 gateway, CountryRepository client,
      DispatcherPair settings, MessageChannel user, EventAnalytics locale) {
    return new CountryPickerViewModel(gateway, client, settings, user, locale);
  }

  @Override
  public CountryPickerViewModel get() {
    // Nothing is cached here, so each call yields a new view model.
    return newInstance(gatewayProvider.get(), clientProvider.get(), settingsProvider.get(), userProvider.get(), localeProvider.get());
  }
}
