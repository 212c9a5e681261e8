package app.di2;

import androidx.fragment.app.o_2;
import com.caldano.gritty.ui.reserve.SpotMapFragment;

/**
 * Returns the SpotMapFragment as the fragment type through provideSpotMapFragment. Each get()
 * reads the provider again, so the fragment lives as long as the provider keeps it.
 */
public final class ReserveFragmentFactory implements x8.e_2<o_2> {
  private final SpotMapModule component;

  private final x8.j_2<SpotMapFragment> provider;

  public static o_2 provideReserveFragment(SpotMapModule spotMapModule,
      SpotMapFragment spotMapFragment) {
    return x8.i_2.e(spotMapModule.provideSpotMapFragment(spotMapFragment));
  }

  public static ReserveFragmentFactory create(SpotMapModule spotMapModule,
      x8.j_2<SpotMapFragment> provider) {
    return new ReserveFragmentFactory(spotMapModule, provider);
  }

  public ReserveFragmentFactory(SpotMapModule spotMapModule,
      x8.j_2<SpotMapFragment> provider) {
    this.component = spotMapModule;
    this.provider = provider;
  }

  @Override
  public o_2 get() {
    return provideReserveFragment(component, provider.get());
  }
}
