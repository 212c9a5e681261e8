/*
 * Converts an AddonsBuyFragment into a Fragment through AddonsBuyPageModule on every request.
 */
package app.di2;

import addons.buy.AddonsBuyFragment;
import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields an Fragment from AddonsBuyPageModule.provideAddonsBuyPageFragment, using the AddonsBuyFragment
 * fetched on every get(). FragmentManagerFactory and DialogFactory yield the same type from other
 * modules.
 */
public final class NavigationFactory implements Factory<Fragment> {
  /**
   * Same module type as ScheduleFactory, which also takes an AddonsBuyFragment among its inputs.
   */
  private final AddonsBuyPageModule module;

  private final Provider<AddonsBuyFragment> addonsBuyFragmentProvider;

  public NavigationFactory(AddonsBuyPageModule module,
      Provider<AddonsBuyFragment> addonsBuyFragmentProvider) {
    this.module = module;
    this.addonsBuyFragmentProvider = addonsBuyFragmentProvider;
  }

  @Override
  public Fragment get() {
    // Fetches the AddonsBuyFragment anew on each call and runs the module method each time;
    // nothing is memoized.
    return provideNavigation(module, addonsBuyFragmentProvider.get());
  }

  public static NavigationFactory create(AddonsBuyPageModule module,
      Provider<AddonsBuyFragment> addonsBuyFragmentProvider) {
    return new NavigationFactory(module, addonsBuyFragmentProvider);
  }

  /**
   * A null from provideAddonsBuyPageFragment makes checkNotNullFromProvides throw
   * NullPointerException.
   */
  public static Fragment provideNavigation(AddonsBuyPageModule instance,
      AddonsBuyFragment addonsBuyFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideAddonsBuyPageFragment(addonsBuyFragment));
  }
}
