/*
 * Member injector for SettingsActivity; its nested Builder creates one bound to an activity
 * instance.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ComponentBuilder2 extends AndroidInjector<SettingsActivity> {
  public interface Builder extends AndroidInjector.Factory<SettingsActivity> {
  }
}
