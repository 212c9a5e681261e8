package app.di2;

import androidx.fragment.app.o_2;
import androidx.lifecycle.h_2;

/**
 * Reads the fragment on each get() and asks FragmentScopeModule for its lifecycle.
 * FragmentScopeFactory takes the same input.
 */
public final class LifecycleFactory2 implements x8.e_2<h_2> {
  private final FragmentScopeModule component;

  private final x8.j_2<o_2> provider;

  public LifecycleFactory2(FragmentScopeModule fragmentScopeModule,
      x8.j_2<o_2> provider) {
    this.component = fragmentScopeModule;
    this.provider = provider;
  }

  public static LifecycleFactory2 create(FragmentScopeModule fragmentScopeModule,
      x8.j_2<o_2> provider) {
    return new LifecycleFactory2(fragmentScopeModule, provider);
  }

  public static h_2 provideLifecycle(FragmentScopeModule fragmentScopeModule,
      o_2 fragment) {
    return x8.i_2.e(fragmentScopeModule.provideFragmentLifecycle(fragment));
  }

  @Override
  public h_2 get() {
    return provideLifecycle(component, provider.get());
  }
}
