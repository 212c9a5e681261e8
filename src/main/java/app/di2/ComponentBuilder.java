/*
 * Member injector for ReserveActivity; its nested Builder creates one bound to an activity
 * instance.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ComponentBuilder extends AndroidInjector<ReserveActivity> {
  public interface Builder extends AndroidInjector.Factory<ReserveActivity> {
  }
}
