/*
 * Declares an AndroidInjector with a memberless nested Builder extending AndroidInjector.Factory.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface ScheduleComponentBuilder extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory {
  }
}
