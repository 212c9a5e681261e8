/*
 * Supplies an ErrorHandler from the GeoCheckInFragment. get() resolves the fragment and passes it
 * to GeoCheckInSuccessModule.provideGeoCheckInSuccessView, whose result is returned unchanged
 * unless it is null.
 */
package app.di2;

import app.activityevents.ErrorHandler;
import app.dialogs.GeoCheckInFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ClientProviderFactory implements Factory<ErrorHandler> {
  private final GeoCheckInSuccessModule module;

  private final Provider<GeoCheckInFragment> provider;

  public ClientProviderFactory(GeoCheckInSuccessModule module,
      Provider<GeoCheckInFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ErrorHandler get() {
    return provideClient(module, provider.get());
  }

  public static ClientProviderFactory create(GeoCheckInSuccessModule module,
      Provider<GeoCheckInFragment> provider) {
    return new ClientProviderFactory(module, provider);
  }

  /**
   * Static entry point for callers that already hold the fragment; the null check still applies
   * and throws NullPointerException on a null result.
   */
  public static ErrorHandler provideClient(GeoCheckInSuccessModule instance,
      GeoCheckInFragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeoCheckInSuccessView(fragment));
  }
}
