package app.di2;

import app.googlepay.GooglePayCheckoutFragment;
import dagger.android.AndroidInjector;

/**
 * Injector for GooglePayCheckoutFragment; the nested Factory creates one per fragment instance.
 */
public interface GooglePayCheckoutFragmentSubcomponent extends AndroidInjector<GooglePayCheckoutFragment> {
  interface Factory extends AndroidInjector.Factory<GooglePayCheckoutFragment> {
  }
}
