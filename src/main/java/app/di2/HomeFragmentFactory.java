package app.di2;

import androidx.fragment.app.o_2;

import app.locationselect.RegionSelectDialogFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides o_2 by passing the RegionSelectDialogFragment to
 * LocationSelectorModule2.provideLocationSelectorFragment. Nothing is held between calls.
 */
public final class HomeFragmentFactory implements Factory<o_2> {
  private final LocationSelectorModule2 module;

  private final Provider<RegionSelectDialogFragment> screenProvider;

  public HomeFragmentFactory(LocationSelectorModule2 module,
      Provider<RegionSelectDialogFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public o_2 get() {
    return provideLocationSelectorFragment(module, screenProvider.get());
  }

  public static HomeFragmentFactory create(LocationSelectorModule2 module,
      Provider<RegionSelectDialogFragment> screenProvider) {
    return new HomeFragmentFactory(module, screenProvider);
  }

  public static o_2 provideLocationSelectorFragment(LocationSelectorModule2 instance,
      RegionSelectDialogFragment fragment) {
    // If the module returns null, a NullPointerException is thrown here instead of at the
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationSelectorFragment(fragment));
  }
}
