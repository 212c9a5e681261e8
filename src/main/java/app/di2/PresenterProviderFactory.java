package app.di2;

import androidx.appcompat.app.AppCompatActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Produces O_2 from the AppCompatActivity through provideActivityCoroutineScope. Several factories
 * in this package take O_2 as input.
 */
public final class PresenterProviderFactory implements Factory<O_2> {
  private final ActivityLifecycleModule module;

  private final Provider<AppCompatActivity> provider;

  public PresenterProviderFactory(ActivityLifecycleModule module,
      Provider<AppCompatActivity> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public O_2 get() {
    return providePresenter(module, provider.get());
  }

  public static PresenterProviderFactory create(ActivityLifecycleModule module,
      Provider<AppCompatActivity> provider) {
    return new PresenterProviderFactory(module, provider);
  }

  /**
   * A null module result throws NullPointerException. The activity is resolved anew on each get().
   */
  public static O_2 providePresenter(ActivityLifecycleModule instance,
      AppCompatActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityCoroutineScope(activity));
  }
}
