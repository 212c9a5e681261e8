/*
 * Pairs TrackingSettingsModule with a Provider of TrackingSettingsDialog; the module's
 * provideTrackingSettingsView turns the dialog into the result, and a null result throws
 * NullPointerException. TrackingSettingsFragmentProviderFactory takes the same two inputs to
 * expose the dialog as a Fragment.
 */
package app.di2;

import app.tracking.TrackingSettingsDialog;
import app.tracking.TrackingSettingsView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds a TrackingSettingsView from the dialog through TrackingSettingsModule. Each get()
 * resolves the dialog again and calls the module again.
 */
public final class ViewModelProviderFactory implements Factory<TrackingSettingsView> {
  private final TrackingSettingsModule module;

  private final Provider<TrackingSettingsDialog> provider;

  public ViewModelProviderFactory(TrackingSettingsModule module,
      Provider<TrackingSettingsDialog> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public TrackingSettingsView get() {
    return provideViewModel(module, provider.get());
  }

  public static ViewModelProviderFactory create(TrackingSettingsModule module,
      Provider<TrackingSettingsDialog> provider) {
    return new ViewModelProviderFactory(module, provider);
  }

  public static TrackingSettingsView provideViewModel(TrackingSettingsModule instance,
      TrackingSettingsDialog fragment) {
    // Static entry for a dialog that is already resolved; the null check still applies.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackingSettingsView(fragment));
  }
}
