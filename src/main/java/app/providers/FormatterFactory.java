/*
 * Each get asks resourcesProvider for Resources and passes them to provideConfig, which delegates
 * to ResourcesModule.INSTANCE.provideFormatter.
 */
package app.providers;

import android.content.res.Resources;

import app.formatting.ResourceFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FormatterFactory implements Factory<ResourceFormatter> {
  private final javax.inject.Provider<Resources> resourcesProvider;

  public FormatterFactory(javax.inject.Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static FormatterFactory create(javax.inject.Provider<Resources> resourcesProvider) {
    return new FormatterFactory(resourcesProvider);
  }

  public static ResourceFormatter provideConfig(Resources resources) {
    // A null formatter from the module raises a NullPointerException here instead of being
    // returned to the caller.
    return Preconditions.checkNotNullFromProvides(ResourcesModule.INSTANCE.provideFormatter(resources));
  }

  @Override
  public ResourceFormatter get() {
    return provideConfig(resourcesProvider.get());
  }
}
