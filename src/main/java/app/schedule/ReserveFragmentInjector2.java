package app.schedule;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;
import app.core.FilterState;
import ui.viewholders.ComponentFactory;
import app.preferences.UserSettings;

import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment;
import com.caldano.gritty.ui.reserve.ReservationDetailsViewModel;

/**
 * Static setters that each assign one ReservationDetailsFragment field. They do not depend on each
 * other and can run in any order.
 */
public abstract class ReserveFragmentInjector2 {
    public static void a(ReservationDetailsFragment instance, dagger.android.DispatchingAndroidInjector param) {
        instance.A0 = param;
    }

    public static void b(ReservationDetailsFragment instance, ComponentFactory param) {
        instance.C0 = param;
    }

    /**
     * c and d both take a ResultCallback but write F0 and G0. Passing the wrong one compiles, so
     * the method letter decides the target.
     */
    public static void c(ReservationDetailsFragment instance, ResultCallback param) {
        instance.F0 = param;
    }

    public static void d(ReservationDetailsFragment instance, ResultCallback param) {
        instance.G0 = param;
    }

    public static void e(ReservationDetailsFragment instance, MixpanelTracker param) {
        instance.z0 = param;
    }

    public static void f(ReservationDetailsFragment instance, Navigator param) {
        instance.D0 = param;
    }

    public static void g(ReservationDetailsFragment instance, ReservationDetailsViewModel param) {
        instance.B0 = param;
    }

    public static void h(ReservationDetailsFragment instance, UserSettings param) {
        instance.E0 = param;
    }

    public static void i(ReservationDetailsFragment instance, FilterState param) {
        instance.H0 = param;
    }
}
