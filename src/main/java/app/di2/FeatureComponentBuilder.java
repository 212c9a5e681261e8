/*
 * Declares an AndroidInjector whose nested Builder extends AndroidInjector.Factory, both without
 * members.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface FeatureComponentBuilder extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory {
  }
}
