/*
 * Injector interface with an empty nested Builder extending AndroidInjector.Factory.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface HostSubcomponent extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory {
  }
}
