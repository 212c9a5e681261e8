/*
 * Member injector for CartActivity; its nested Builder creates one bound to an activity instance.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ComponentBuilder3 extends AndroidInjector<CartActivity> {
  public interface Builder extends AndroidInjector.Factory<CartActivity> {
  }
}
