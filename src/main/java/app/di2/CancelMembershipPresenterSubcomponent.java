package app.di2;

import dagger.android.AndroidInjector;

/**
 * Injector type for CancelMembershipPresenter, built per instance by the nested Factory.
 */
public interface CancelMembershipPresenterSubcomponent extends AndroidInjector<CancelMembershipPresenter> {
  interface Factory extends AndroidInjector.Factory<CancelMembershipPresenter> {
  }
}
