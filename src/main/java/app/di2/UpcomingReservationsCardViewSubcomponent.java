package app.di2;

import dagger.android.AndroidInjector;

/**
 * Injector for UpcomingReservationsCardView, created per instance by Factory.
 */
public interface UpcomingReservationsCardViewSubcomponent extends AndroidInjector<UpcomingReservationsCardView> {
  interface Factory extends AndroidInjector.Factory<UpcomingReservationsCardView> {
  }
}
