/*
 * Exposes the BuyCheckoutFragment under the Fragment type. get() resolves the fragment and calls
 * CheckoutModule.provideCheckoutFragment with it, once per call.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import checkout.BuyCheckoutFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Typed as Factory<Fragment>, so whatever consumes it cannot reach BuyCheckoutFragment members
 * without a cast.
 */
public final class CheckoutFragmentProviderFactory implements Factory<Fragment> {
  private final CheckoutModule module;

  private final Provider<BuyCheckoutFragment> provider;

  public CheckoutFragmentProviderFactory(CheckoutModule module, Provider<BuyCheckoutFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static CheckoutFragmentProviderFactory create(CheckoutModule module,
      Provider<BuyCheckoutFragment> provider) {
    return new CheckoutFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(CheckoutModule instance, BuyCheckoutFragment fragment) {
    // A null from provideCheckoutFragment is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutFragment(fragment));
  }
}
