/*
 * Pairs ActivityLifecycleModule with a Provider of the AppCompatActivity. On each get() it
 * resolves the activity, calls the module and returns the Lifecycle, throwing NullPointerException
 * if the module yields null. PresenterProviderFactory takes the same two inputs to produce a
 * CoroutineScope.
 */
package app.di2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Produces the Lifecycle that several factories in this package take as input, derived from the
 * AppCompatActivity by provideActivityLifecycle.
 */
public final class LifecycleOwnerProviderFactory implements Factory<Lifecycle> {
  private final ActivityLifecycleModule module;

  private final Provider<AppCompatActivity> provider;

  public LifecycleOwnerProviderFactory(ActivityLifecycleModule module,
      Provider<AppCompatActivity> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Lifecycle get() {
    // The activity lookup and the module call run again on every get(); no Lifecycle is stored
    // here.
    return provideLifecycleOwner(module, provider.get());
  }

  public static LifecycleOwnerProviderFactory create(ActivityLifecycleModule module,
      Provider<AppCompatActivity> provider) {
    return new LifecycleOwnerProviderFactory(module, provider);
  }

  public static Lifecycle provideLifecycleOwner(ActivityLifecycleModule instance,
      AppCompatActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityLifecycle(activity));
  }
}
