/*
 * Supplies a Fragment binding to Dagger: get() pulls the AllPurchasesFragment from its provider
 * and passes it through PurchaseFlowModule.provideFragment, using a static provideFragment that
 * direct callers can share.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.account.AllPurchasesFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the Fragment that PurchaseFlowModule.provideFragment builds from the AllPurchasesFragment.
 */
public final class ArgsFragment_Factory implements Factory<Fragment> {
  private final PurchaseFlowModule module;

  private final Provider<AllPurchasesFragment> argsProvider;

  public ArgsFragment_Factory(PurchaseFlowModule module,
      Provider<AllPurchasesFragment> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, argsProvider.get());
  }

  public static ArgsFragment_Factory create(PurchaseFlowModule module,
      Provider<AllPurchasesFragment> argsProvider) {
    return new ArgsFragment_Factory(module, argsProvider);
  }

  public static Fragment provideFragment(PurchaseFlowModule instance, AllPurchasesFragment args) {
    // A null from the module method becomes a NullPointerException instead of a null Fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(args));
  }
}
