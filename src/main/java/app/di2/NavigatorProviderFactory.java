/*
 * Supplies a ChangePasswordListenerRegistry by passing the ChangePasswordFragment to
 * ChangePasswordModule.provideChangePasswordView. ChangePasswordFragmentProviderFactory uses the
 * same module and fragment to expose a Fragment.
 */
package app.di2;

import app.account.ChangePasswordFragment;
import app.account.ChangePasswordListenerRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NavigatorProviderFactory implements Factory<ChangePasswordListenerRegistry> {
  private final ChangePasswordModule module;

  private final Provider<ChangePasswordFragment> provider;

  public NavigatorProviderFactory(ChangePasswordModule module,
      Provider<ChangePasswordFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ChangePasswordListenerRegistry get() {
    return provideNavigator(module, provider.get());
  }

  public static NavigatorProviderFactory create(ChangePasswordModule module,
      Provider<ChangePasswordFragment> provider) {
    return new NavigatorProviderFactory(module, provider);
  }

  public static ChangePasswordListenerRegistry provideNavigator(ChangePasswordModule instance,
      ChangePasswordFragment fragment) {
    // Static entry for an already resolved fragment; a null module result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideChangePasswordView(fragment));
  }
}
