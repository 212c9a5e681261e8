/*
 * Injector interface plus an empty Builder extending AndroidInjector.Factory.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface FormSubcomponent extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory {
  }
}
