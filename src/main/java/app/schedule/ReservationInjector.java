package app.schedule;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;
import app.core.EventAnalytics;
import ui.viewholders.ComponentFactory;

import com.caldano.gritty.ui.navigation.Navigator;

/**
 * Setters for UpcomingReservationsFragment, each assigning one field with no checks.
 */
public abstract class ReservationInjector {
    public static void a(UpcomingReservationsFragment instance, dagger.android.DispatchingAndroidInjector param) {
        instance.z0 = param;
    }

    public static void b(UpcomingReservationsFragment instance, ComponentFactory param) {
        instance.B0 = param;
    }

    public static void c(UpcomingReservationsFragment instance, EventAnalytics param) {
        instance.D0 = param;
    }

    /**
     * d and e both take a ResultCallback, writing E0 and F0. The compiler cannot tell them apart.
     */
    public static void d(UpcomingReservationsFragment instance, ResultCallback param) {
        instance.E0 = param;
    }

    public static void e(UpcomingReservationsFragment instance, ResultCallback param) {
        instance.F0 = param;
    }

    public static void f(UpcomingReservationsFragment instance, MixpanelTracker param) {
        instance.G0 = param;
    }

    public static void g(UpcomingReservationsFragment instance, Navigator param) {
        instance.C0 = param;
    }

    public static void h(UpcomingReservationsFragment instance, UpcomingReservationsViewModel param) {
        instance.A0 = param;
    }
}
