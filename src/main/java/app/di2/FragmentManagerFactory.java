package app.di2;

import addons.buy.PurchasedAddonsFragment;
import androidx.fragment.app.o_2;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields an o_2 from PurchasedAddonsModule.providePurchasedAddonsFragment. The value depends only
 * on that module method and the PurchasedAddonsFragment fetched on each get().
 */
public final class FragmentManagerFactory implements e_2<o_2> {
  private final PurchasedAddonsModule module;

  private final j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider;

  public FragmentManagerFactory(PurchasedAddonsModule module,
      j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    this.module = module;
    this.purchasedAddonsFragmentProvider = purchasedAddonsFragmentProvider;
  }

  @Override
  public o_2 get() {
    return provideFragmentManager(module, purchasedAddonsFragmentProvider.get());
  }

  public static FragmentManagerFactory create(PurchasedAddonsModule module,
      j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    return new FragmentManagerFactory(module, purchasedAddonsFragmentProvider);
  }

  public static o_2 provideFragmentManager(PurchasedAddonsModule instance,
      PurchasedAddonsFragment purchasedAddonsFragment) {
    return i_2.e(instance.providePurchasedAddonsFragment(purchasedAddonsFragment));
  }
}
