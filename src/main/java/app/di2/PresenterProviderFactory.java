/*
 * Resolves the AppCompatActivity on each get() and passes it to
 * ActivityLifecycleModule.provideActivityCoroutineScope. LifecycleOwnerProviderFactory uses the
 * same module and activity input to obtain the Lifecycle. A null scope from the module becomes a
 * NullPointerException.
 */
package app.di2;

import androidx.appcompat.app.AppCompatActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Produces CoroutineScope from the AppCompatActivity through provideActivityCoroutineScope. Several factories
 * in this package take CoroutineScope as input.
 */
public final class PresenterProviderFactory implements Factory<CoroutineScope> {
  private final ActivityLifecycleModule module;

  private final Provider<AppCompatActivity> provider;

  public PresenterProviderFactory(ActivityLifecycleModule module,
      Provider<AppCompatActivity> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public CoroutineScope get() {
    return providePresenter(module, provider.get());
  }

  public static PresenterProviderFactory create(ActivityLifecycleModule module,
      Provider<AppCompatActivity> provider) {
    return new PresenterProviderFactory(module, provider);
  }

  public static CoroutineScope providePresenter(ActivityLifecycleModule instance,
      AppCompatActivity activity) {
    // Static path for a caller that already holds the activity; the same null check applies.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityCoroutineScope(activity));
  }
}
