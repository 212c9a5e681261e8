/*
 * Assigns the dependencies of an UpcomingReservationsFragment, one static setter per field. Two
 * setters share the ResultCallback type, so for those the method letter alone picks the field. All
 * other parameter types are distinct. The setters touch nothing but their own field, so they may
 * run in any order.
 */
package app.schedule;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;
import app.analytics.EventAnalytics;
import ui.viewholders.ComponentFactory;

import com.caldano.gritty.ui.navigation.Navigator;

public abstract class ReservationInjector {
    /**
     * Stores the DispatchingAndroidInjector that the fragment keeps for its child fragments, in
     * childFragmentInjector.
     */
    public static void a(UpcomingReservationsFragment instance, dagger.android.DispatchingAndroidInjector param) {
        instance.childFragmentInjector = param;
    }

    public static void b(UpcomingReservationsFragment instance, ComponentFactory param) {
        instance.componentFactory = param;
    }

    public static void c(UpcomingReservationsFragment instance, EventAnalytics param) {
        instance.eventAnalytics = param;
    }

    /**
     * d and e both take a ResultCallback, writing geoCheckInEventSender and loadingEventSender. The compiler cannot tell them apart.
     */
    public static void d(UpcomingReservationsFragment instance, ResultCallback param) {
        instance.geoCheckInEventSender = param;
    }

    public static void e(UpcomingReservationsFragment instance, ResultCallback param) {
        instance.loadingEventSender = param;
    }

    public static void f(UpcomingReservationsFragment instance, MixpanelTracker param) {
        instance.mixpanelAPIWrapper = param;
    }

    public static void g(UpcomingReservationsFragment instance, Navigator param) {
        instance.navigator = param;
    }

    /**
     * The UpcomingReservationsViewModel lands in the field named upcomingReservationsStateMachine.
     */
    public static void h(UpcomingReservationsFragment instance, UpcomingReservationsViewModel param) {
        instance.upcomingReservationsStateMachine = param;
    }
}
