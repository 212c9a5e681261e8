/*
 * Exposes the TrackingSettingsDialog as a Fragment through
 * TrackingSettingsModule.provideTrackingSettingsFragment. ViewModelProviderFactory takes the same
 * module and dialog to produce the TrackingSettingsView.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.tracking.TrackingSettingsDialog;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Typed as Factory<Fragment>, hiding the TrackingSettingsDialog type from consumers.
 */
public final class TrackingSettingsFragmentProviderFactory implements Factory<Fragment> {
  private final TrackingSettingsModule module;

  private final Provider<TrackingSettingsDialog> provider;

  public TrackingSettingsFragmentProviderFactory(TrackingSettingsModule module,
      Provider<TrackingSettingsDialog> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static TrackingSettingsFragmentProviderFactory create(TrackingSettingsModule module,
      Provider<TrackingSettingsDialog> provider) {
    return new TrackingSettingsFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(TrackingSettingsModule instance,
      TrackingSettingsDialog fragment) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackingSettingsFragment(fragment));
  }
}
