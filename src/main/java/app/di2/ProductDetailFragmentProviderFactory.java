/*
 * Exposes the ProductDetailFragment as a plain Fragment via
 * ProductDetailModule.provideProductDetailFragment. AppComponentProviderFactory uses the same
 * module with the same fragment among its inputs.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import checkout.ProductDetailFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Factory<Fragment>, so consumers receive the base type, not ProductDetailFragment.
 */
public final class ProductDetailFragmentProviderFactory implements Factory<Fragment> {
  private final ProductDetailModule module;

  private final Provider<ProductDetailFragment> provider;

  public ProductDetailFragmentProviderFactory(ProductDetailModule module,
      Provider<ProductDetailFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static ProductDetailFragmentProviderFactory create(ProductDetailModule module,
      Provider<ProductDetailFragment> provider) {
    return new ProductDetailFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(ProductDetailModule instance,
      ProductDetailFragment ctaButton) {
    // ctaButton holds the ProductDetailFragment itself; a null module result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideProductDetailFragment(ctaButton));
  }
}
