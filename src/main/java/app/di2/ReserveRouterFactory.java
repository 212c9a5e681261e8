/*
 * Derives a ReservationListener from a SpotMapFragment via SpotMapModule.provideSpotMapView. get()
 * fetches the fragment from the provider and calls the static provideReserveRouter, which rejects
 * a null listener with a NullPointerException.
 */
package app.di2;

import com.caldano.gritty.ui.reserve.SpotMapFragment;
import app.schedule.ReservationListener;

public final class ReserveRouterFactory implements dagger.internal.Factory<ReservationListener> {
  private final SpotMapModule component;

  /**
   * Fragment source read on each get(); this class caches neither the fragment nor the listener.
   */
  private final dagger.internal.Provider<SpotMapFragment> provider;

  public ReserveRouterFactory(SpotMapModule spotMapModule, dagger.internal.Provider<SpotMapFragment> provider) {
    this.component = spotMapModule;
    this.provider = provider;
  }

  public static ReserveRouterFactory create(SpotMapModule spotMapModule,
      dagger.internal.Provider<SpotMapFragment> provider) {
    return new ReserveRouterFactory(spotMapModule, provider);
  }

  public static ReservationListener provideReserveRouter(SpotMapModule spotMapModule,
      SpotMapFragment spotMapFragment) {
    // The listener is whatever the module derives from the passed fragment, returned only if it is
    // non-null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(spotMapModule.provideSpotMapView(spotMapFragment));
  }

  @Override
  public ReservationListener get() {
    // Each call repeats the fetch and module call, so repeated calls can return different
    // listeners.
    return provideReserveRouter(component, provider.get());
  }
}
