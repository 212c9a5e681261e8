package app.providers;

import android.content.res.Resources;

import app.formatting.ResourceFormatter;

import x8.e_2;
import x8.i_2;

public final class FormatterFactory implements e_2<ResourceFormatter> {
  private final R8.a_2<Resources> resourcesProvider;

  public FormatterFactory(R8.a_2<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static FormatterFactory create(R8.a_2<Resources> resourcesProvider) {
    return new FormatterFactory(resourcesProvider);
  }

  /**
   * Delegates to ResourcesModule.INSTANCE. Despite its name, this method returns a
   * ResourceFormatter.
   */
  public static ResourceFormatter provideConfig(Resources resources) {
    return i_2.e(ResourcesModule.INSTANCE.provideFormatter(resources));
  }

  @Override
  public ResourceFormatter get() {
    // Resources come from the provider on each call, so each get() asks the module for a formatter
    // again.
    return provideConfig(resourcesProvider.get());
  }
}
