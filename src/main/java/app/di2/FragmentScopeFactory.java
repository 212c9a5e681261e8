package app.di2;

import androidx.fragment.app.o_2;
import s9.O_2;

/**
 * Derives the coroutine scope from the provider's fragment. LifecycleFactory2 derives the
 * lifecycle from the same fragment type.
 */
public final class FragmentScopeFactory implements x8.e_2<O_2> {
  private final FragmentScopeModule component;

  private final x8.j_2<o_2> provider;

  public static O_2 provideScope(FragmentScopeModule fragmentScopeModule,
      o_2 fragment) {
    return x8.i_2.e(fragmentScopeModule.provideCoroutineScope(fragment));
  }

  public static FragmentScopeFactory create(FragmentScopeModule fragmentScopeModule,
      x8.j_2<o_2> provider) {
    return new FragmentScopeFactory(fragmentScopeModule, provider);
  }

  public FragmentScopeFactory(FragmentScopeModule fragmentScopeModule,
      x8.j_2<o_2> provider) {
    this.component = fragmentScopeModule;
    this.provider = provider;
  }

  @Override
  public O_2 get() {
    return provideScope(component, provider.get());
  }
}
