/*
 * Injector type for MembershipListPresenter, created per instance by Factory.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface MembershipListPresenterSubcomponent extends AndroidInjector<MembershipListPresenter> {
  interface Factory extends AndroidInjector.Factory<MembershipListPresenter> {
  }
}
