package app.di2;

import com.caldano.gritty.ui.reserve.SpotMapFragment;
import app.schedule.ReservationListener;

/**
 * Exposes the SpotMapFragment as a ReservationListener via provideSpotMapView. It uses the same
 * provider type as ReserveFragmentFactory and reads it on every get().
 */
public final class ReserveRouterFactory implements x8.e_2<ReservationListener> {
  private final SpotMapModule component;

  private final x8.j_2<SpotMapFragment> provider;

  public ReserveRouterFactory(SpotMapModule spotMapModule, x8.j_2<SpotMapFragment> provider) {
    this.component = spotMapModule;
    this.provider = provider;
  }

  public static ReserveRouterFactory create(SpotMapModule spotMapModule,
      x8.j_2<SpotMapFragment> provider) {
    return new ReserveRouterFactory(spotMapModule, provider);
  }

  public static ReservationListener provideReserveRouter(SpotMapModule spotMapModule,
      SpotMapFragment spotMapFragment) {
    return x8.i_2.e(spotMapModule.provideSpotMapView(spotMapFragment));
  }

  @Override
  public ReservationListener get() {
    return provideReserveRouter(component, provider.get());
  }
}
