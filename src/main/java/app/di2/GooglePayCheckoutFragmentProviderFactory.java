/*
 * Exposes the GooglePayCheckoutFragment as a plain Fragment. get() resolves the fragment and runs
 * it through GooglePayCheckoutModule.provideGooglePayCheckoutFragment. UseCaseProviderFactory
 * draws on the same module and fragment type.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.googlepay.GooglePayCheckoutFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class GooglePayCheckoutFragmentProviderFactory implements Factory<Fragment> {
  private final GooglePayCheckoutModule module;

  private final Provider<GooglePayCheckoutFragment> provider;

  public GooglePayCheckoutFragmentProviderFactory(GooglePayCheckoutModule module,
      Provider<GooglePayCheckoutFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static GooglePayCheckoutFragmentProviderFactory create(GooglePayCheckoutModule module,
      Provider<GooglePayCheckoutFragment> provider) {
    return new GooglePayCheckoutFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(GooglePayCheckoutModule instance,
      GooglePayCheckoutFragment fragment) {
    // Static path for a fragment that is already resolved; a null module result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGooglePayCheckoutFragment(fragment));
  }
}
