/*
 * Supplies Resources: get takes a Context from appProvider and passes it to the static
 * provideResources, which asks ResourcesModule.INSTANCE for the value and rejects a null result.
 */
package app.providers;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppResourcesFactory implements Factory<Resources> {
  private final javax.inject.Provider<Context> appProvider;

  public AppResourcesFactory(javax.inject.Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  public static AppResourcesFactory create(javax.inject.Provider<Context> appProvider) {
    return new AppResourcesFactory(appProvider);
  }

  /**
   * Delegates to ResourcesModule.INSTANCE and returns the result through Preconditions.e.
   */
  public static Resources provideResources(Context app) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // method never hands back null.
    return Preconditions.checkNotNullFromProvides(ResourcesModule.INSTANCE.provideResources(app));
  }

  @Override
  public Resources get() {
    return provideResources(appProvider.get());
  }
}
