/*
 * Derives a CoroutineScope for a Fragment via FragmentScopeModule.provideCoroutineScope. get()
 * takes the Fragment from the stored provider and hands both to the static provideScope, which
 * rejects a null scope with a NullPointerException.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import kotlinx.coroutines.CoroutineScope;

public final class FragmentScopeFactory implements dagger.internal.Factory<CoroutineScope> {
  private final FragmentScopeModule component;

  private final dagger.internal.Provider<Fragment> provider;

  public static CoroutineScope provideScope(FragmentScopeModule fragmentScopeModule,
      Fragment fragment) {
    // The scope is produced from whatever Fragment is passed, so its lifetime follows that
    // fragment as the module defines it.
    return dagger.internal.Preconditions.checkNotNullFromProvides(fragmentScopeModule.provideCoroutineScope(fragment));
  }

  public static FragmentScopeFactory create(FragmentScopeModule fragmentScopeModule,
      dagger.internal.Provider<Fragment> provider) {
    return new FragmentScopeFactory(fragmentScopeModule, provider);
  }

  public FragmentScopeFactory(FragmentScopeModule fragmentScopeModule,
      dagger.internal.Provider<Fragment> provider) {
    this.component = fragmentScopeModule;
    this.provider = provider;
  }

  @Override
  public CoroutineScope get() {
    // Each call resolves the Fragment again and asks the module for a scope; nothing is stored
    // between calls.
    return provideScope(component, provider.get());
  }
}
