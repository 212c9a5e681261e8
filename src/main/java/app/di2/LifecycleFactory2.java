/*
 * Obtains a Fragment's Lifecycle through FragmentScopeModule.provideFragmentLifecycle. get()
 * resolves the Fragment from the stored provider and calls the static provideLifecycle, which
 * turns a null Lifecycle into a NullPointerException.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

public final class LifecycleFactory2 implements dagger.internal.Factory<Lifecycle> {
  private final FragmentScopeModule component;

  /**
   * Fragment source shared in shape with the scope factory; it is read on each get().
   */
  private final dagger.internal.Provider<Fragment> provider;

  public LifecycleFactory2(FragmentScopeModule fragmentScopeModule,
      dagger.internal.Provider<Fragment> provider) {
    this.component = fragmentScopeModule;
    this.provider = provider;
  }

  public static LifecycleFactory2 create(FragmentScopeModule fragmentScopeModule,
      dagger.internal.Provider<Fragment> provider) {
    return new LifecycleFactory2(fragmentScopeModule, provider);
  }

  public static Lifecycle provideLifecycle(FragmentScopeModule fragmentScopeModule,
      Fragment fragment) {
    // The Lifecycle comes from the Fragment passed in, so a different Fragment from the provider
    // yields that fragment's Lifecycle.
    return dagger.internal.Preconditions.checkNotNullFromProvides(fragmentScopeModule.provideFragmentLifecycle(fragment));
  }

  @Override
  public Lifecycle get() {
    // The provider is read before the module call, and no Lifecycle is stored here.
    return provideLifecycle(component, provider.get());
  }
}
