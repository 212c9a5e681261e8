/*
 * Declares an AndroidInjector together with a nested AndroidInjector.Factory Builder that adds
 * nothing.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ProfileComponentBuilder extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory {
  }
}
