/*
 * Lets dependants ask for a Fragment and receive whatever LocationSelectorModule2 builds from the
 * region select dialog fragment.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import app.locationselect.RegionSelectDialogFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides Fragment by passing the RegionSelectDialogFragment to
 * LocationSelectorModule2.provideLocationSelectorFragment. Nothing is held between calls.
 */
public final class HomeFragmentFactory implements Factory<Fragment> {
  private final LocationSelectorModule2 module;

  private final Provider<RegionSelectDialogFragment> screenProvider;

  public HomeFragmentFactory(LocationSelectorModule2 module,
      Provider<RegionSelectDialogFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public Fragment get() {
    // The dialog fragment is resolved before the module call, so if its provider throws, the
    // module is never reached.
    return provideLocationSelectorFragment(module, screenProvider.get());
  }

  public static HomeFragmentFactory create(LocationSelectorModule2 module,
      Provider<RegionSelectDialogFragment> screenProvider) {
    // Wraps the constructor only; arguments are not checked.
    return new HomeFragmentFactory(module, screenProvider);
  }

  public static Fragment provideLocationSelectorFragment(LocationSelectorModule2 instance,
      RegionSelectDialogFragment fragment) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so the
    // Fragment binding is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationSelectorFragment(fragment));
  }
}
