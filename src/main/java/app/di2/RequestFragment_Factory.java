/*
 * Provides a Fragment binding from AboutModule.provideAboutFragment, using the AboutFragment
 * resolved on each get(). The static provideFragment makes the call, so it works without a factory
 * instance.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.account.AboutFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the Fragment that AboutModule.provideAboutFragment builds from the AboutFragment.
 */
public final class RequestFragment_Factory implements Factory<Fragment> {
  private final AboutModule module;

  private final Provider<AboutFragment> requestProvider;

  public RequestFragment_Factory(AboutModule module,
      Provider<AboutFragment> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, requestProvider.get());
  }

  public static RequestFragment_Factory create(AboutModule module,
      Provider<AboutFragment> requestProvider) {
    return new RequestFragment_Factory(module, requestProvider);
  }

  public static Fragment provideFragment(AboutModule instance, AboutFragment request) {
    // A null Fragment from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAboutFragment(request));
  }
}
