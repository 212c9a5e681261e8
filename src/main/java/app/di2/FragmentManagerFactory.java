/*
 * Maps a PurchasedAddonsFragment to a Fragment via PurchasedAddonsModule, with one module call per
 * get().
 */
package app.di2;

import addons.buy.PurchasedAddonsFragment;
import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields an Fragment from PurchasedAddonsModule.providePurchasedAddonsFragment. The value depends only
 * on that module method and the PurchasedAddonsFragment fetched on each get().
 */
public final class FragmentManagerFactory implements Factory<Fragment> {
  /**
   * Same module type that ClassScheduleFactory, ConfigFactory and SessionFactory use.
   */
  private final PurchasedAddonsModule module;

  private final Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider;

  public FragmentManagerFactory(PurchasedAddonsModule module,
      Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    this.module = module;
    this.purchasedAddonsFragmentProvider = purchasedAddonsFragmentProvider;
  }

  @Override
  public Fragment get() {
    // No caching: two get() calls fetch the fragment twice and run providePurchasedAddonsFragment
    // twice.
    return provideFragmentManager(module, purchasedAddonsFragmentProvider.get());
  }

  public static FragmentManagerFactory create(PurchasedAddonsModule module,
      Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    return new FragmentManagerFactory(module, purchasedAddonsFragmentProvider);
  }

  /**
   * A null from the module method makes checkNotNullFromProvides throw NullPointerException.
   */
  public static Fragment provideFragmentManager(PurchasedAddonsModule instance,
      PurchasedAddonsFragment purchasedAddonsFragment) {
    return Preconditions.checkNotNullFromProvides(instance.providePurchasedAddonsFragment(purchasedAddonsFragment));
  }
}
