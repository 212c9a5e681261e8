/*
 * Dagger Factory that builds ProductDetailComponents from Android Resources. The Resources
 * provider is stored at construction and resolved only inside get(), which returns a new object on
 * every call through newInstance().
 */
package checkout;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductDetailComponentsFactory implements Factory<ProductDetailComponents> {
  private final Provider<Resources> resourcesProvider;

  public ProductDetailComponentsFactory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ProductDetailComponents get() {
    return newInstance(resourcesProvider.get());
  }

  public static ProductDetailComponentsFactory create(Provider<Resources> resourcesProvider) {
    return new ProductDetailComponentsFactory(resourcesProvider);
  }

  public static ProductDetailComponents newInstance(Resources resources) {
    return new ProductDetailComponents(resources);
  }
}
