package app.di2;

import app.account.ChangePasswordPresenter;
import dagger.android.AndroidInjector;

/**
 * Injector for ChangePasswordPresenter; the nested Factory creates one bound to a given presenter.
 */
public interface ChangePasswordPresenterSubcomponent extends AndroidInjector<ChangePasswordPresenter> {
  interface Factory extends AndroidInjector.Factory<ChangePasswordPresenter> {
  }
}
