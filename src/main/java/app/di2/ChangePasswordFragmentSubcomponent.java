package app.di2;

import app.account.ChangePasswordFragment;
import dagger.android.AndroidInjector;

/**
 * Injector for ChangePasswordFragment; the nested Factory's create(fragment) returns one for that
 * instance.
 */
public interface ChangePasswordFragmentSubcomponent extends AndroidInjector<ChangePasswordFragment> {
  interface Factory extends AndroidInjector.Factory<ChangePasswordFragment> {
  }
}
