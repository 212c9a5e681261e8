package app.di2;

import checkout.ProductDetailFragment;
import dagger.android.AndroidInjector;

/**
 * Injector for ProductDetailFragment; the nested Factory creates one bound to a single fragment.
 */
public interface ProductDetailFragmentSubcomponent extends AndroidInjector<ProductDetailFragment> {
  interface Factory extends AndroidInjector.Factory<ProductDetailFragment> {
  }
}
