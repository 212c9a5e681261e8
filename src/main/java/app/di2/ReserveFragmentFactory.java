/*
 * Exposes a SpotMapFragment as a plain Fragment through SpotMapModule.provideSpotMapFragment.
 * get() resolves the SpotMapFragment from the stored provider and delegates to the static
 * provideReserveFragment, which turns a null result into a NullPointerException.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import com.caldano.gritty.ui.reserve.SpotMapFragment;

public final class ReserveFragmentFactory implements dagger.internal.Factory<Fragment> {
  private final SpotMapModule component;

  /**
   * Read on every get(); the fragment is not held between calls.
   */
  private final dagger.internal.Provider<SpotMapFragment> provider;

  public static Fragment provideReserveFragment(SpotMapModule spotMapModule,
      SpotMapFragment spotMapFragment) {
    // The module's return value is passed on as is once the null check passes.
    return dagger.internal.Preconditions.checkNotNullFromProvides(spotMapModule.provideSpotMapFragment(spotMapFragment));
  }

  public static ReserveFragmentFactory create(SpotMapModule spotMapModule,
      dagger.internal.Provider<SpotMapFragment> provider) {
    return new ReserveFragmentFactory(spotMapModule, provider);
  }

  public ReserveFragmentFactory(SpotMapModule spotMapModule,
      dagger.internal.Provider<SpotMapFragment> provider) {
    this.component = spotMapModule;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    // The provider is called before the module, so a provider failure is raised first.
    return provideReserveFragment(component, provider.get());
  }
}
