/*
 * Exposes the HomeFragment as a Fragment via HomeModule.provideHomeFragment, resolving the
 * fragment on each get().
 */
package app.di2;

import androidx.fragment.app.Fragment;
import com.caldano.gritty.ui.home.HomeFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Bound as Factory<Fragment>, so the HomeFragment type stays hidden from consumers.
 */
public final class HomeFragmentProviderFactory implements Factory<Fragment> {
  private final HomeModule module;

  private final Provider<HomeFragment> provider;

  public HomeFragmentProviderFactory(HomeModule module, Provider<HomeFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static HomeFragmentProviderFactory create(HomeModule module,
      Provider<HomeFragment> provider) {
    return new HomeFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(HomeModule instance, HomeFragment fragment) {
    // Throws NullPointerException if provideHomeFragment returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeFragment(fragment));
  }
}
