/*
 * Turns the bound Application into the Context binding via
 * ApplicationContextModule.provideApplicationContext, resolving the Application on every get()
 * since the factory keeps no result.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationContextFactory implements Factory<Context> {
  private final ApplicationContextModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationContextFactory(ApplicationContextModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module, applicationProvider.get());
  }

  public static ApplicationContextFactory create(ApplicationContextModule module,
      Provider<Application> applicationProvider) {
    // Wraps the constructor; no argument checks.
    return new ApplicationContextFactory(module, applicationProvider);
  }

  public static Context provideApplicationContext(ApplicationContextModule instance,
      Application application) {
    // A null Context from the module makes checkNotNullFromProvides throw NullPointerException, so
    // the Context binding is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext(application));
  }
}
