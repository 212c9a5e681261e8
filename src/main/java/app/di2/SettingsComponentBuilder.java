/*
 * Declares an AndroidInjector plus a nested Builder extending AndroidInjector.Factory, neither
 * with members.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface SettingsComponentBuilder extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory {
  }
}
