package app.di2;

import addons.buy.AddonsBuyFragment;
import androidx.fragment.app.o_2;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields an o_2 from AddonsBuyPageModule.provideAddonsBuyPageFragment, using the AddonsBuyFragment
 * fetched on every get(). FragmentManagerFactory and DialogFactory yield the same type from other
 * modules.
 */
public final class NavigationFactory implements e_2<o_2> {
  private final AddonsBuyPageModule module;

  private final j_2<AddonsBuyFragment> addonsBuyFragmentProvider;

  public NavigationFactory(AddonsBuyPageModule module,
      j_2<AddonsBuyFragment> addonsBuyFragmentProvider) {
    this.module = module;
    this.addonsBuyFragmentProvider = addonsBuyFragmentProvider;
  }

  @Override
  public o_2 get() {
    return provideNavigation(module, addonsBuyFragmentProvider.get());
  }

  public static NavigationFactory create(AddonsBuyPageModule module,
      j_2<AddonsBuyFragment> addonsBuyFragmentProvider) {
    return new NavigationFactory(module, addonsBuyFragmentProvider);
  }

  public static o_2 provideNavigation(AddonsBuyPageModule instance,
      AddonsBuyFragment addonsBuyFragment) {
    return i_2.e(instance.provideAddonsBuyPageFragment(addonsBuyFragment));
  }
}
