package app.di2;

import dagger.android.AndroidInjector;

/**
 * Injector type for VariantScheduleView, created per instance by Factory.
 */
public interface VariantScheduleViewSubcomponent extends AndroidInjector<VariantScheduleView> {
  interface Factory extends AndroidInjector.Factory<VariantScheduleView> {
  }
}
