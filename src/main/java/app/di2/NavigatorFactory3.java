/*
 * Turns an AsyncAgreementSignFragment into an AsyncAgreementView using
 * FragmentModule.provideFragmentView. get() resolves the fragment from the stored provider and
 * calls the static provideNavigator, which rejects a null view with a NullPointerException.
 */
package app.di2;

import app.agreement.AsyncAgreementSignFragment;
import app.signature.AsyncAgreementView;

public final class NavigatorFactory3 implements dagger.internal.Factory<AsyncAgreementView> {
  private final FragmentModule component;

  /**
   * Supplies the fragment that becomes the view; it is read on each get() and never stored.
   */
  private final dagger.internal.Provider<AsyncAgreementSignFragment> provider;

  public NavigatorFactory3(FragmentModule fragmentModule, dagger.internal.Provider<AsyncAgreementSignFragment> provider) {
    this.component = fragmentModule;
    this.provider = provider;
  }

  public static NavigatorFactory3 create(FragmentModule fragmentModule, dagger.internal.Provider<AsyncAgreementSignFragment> provider) {
    return new NavigatorFactory3(fragmentModule, provider);
  }

  public static AsyncAgreementView provideNavigator(FragmentModule fragmentModule,
      AsyncAgreementSignFragment asyncAgreementSignFragment) {
    // Whatever object the module returns for the fragment is returned unchanged once the null
    // check passes.
    return dagger.internal.Preconditions.checkNotNullFromProvides(fragmentModule.provideFragmentView(asyncAgreementSignFragment));
  }

  @Override
  public AsyncAgreementView get() {
    // The fragment is fetched before the module call, so a provider failure stops the call before
    // any view is produced.
    return provideNavigator(component, provider.get());
  }
}
