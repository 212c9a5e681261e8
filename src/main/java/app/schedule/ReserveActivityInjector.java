package app.schedule;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;
import ui.viewholders.ComponentFactory;
import app.preferences.UserSettings;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.room.AppDatabase;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment;
import com.caldano.gritty.ui.reserve.ReserveConfirmationViewModel;

/**
 * Setters for ReserveConfirmationFragment, one field each, usable in any order.
 */
public abstract class ReserveActivityInjector {
    /**
     * a, d and e all accept a ResultCallback and write H0, F0 and G0. The compiler cannot catch a
     * mix-up between them.
     */
    public static void a(ReserveConfirmationFragment instance, ResultCallback param) {
        instance.H0 = param;
    }

    public static void b(ReserveConfirmationFragment instance, dagger.android.DispatchingAndroidInjector param) {
        instance.z0 = param;
    }

    public static void c(ReserveConfirmationFragment instance, ComponentFactory param) {
        instance.D0 = param;
    }

    public static void d(ReserveConfirmationFragment instance, ResultCallback param) {
        instance.F0 = param;
    }

    public static void e(ReserveConfirmationFragment instance, ResultCallback param) {
        instance.G0 = param;
    }

    public static void f(ReserveConfirmationFragment instance, SettingsHolder param) {
        instance.A0 = param;
    }

    public static void g(ReserveConfirmationFragment instance, MixpanelTracker param) {
        instance.E0 = param;
    }

    public static void h(ReserveConfirmationFragment instance, Navigator param) {
        instance.C0 = param;
    }

    public static void i(ReserveConfirmationFragment instance, AppDatabase param) {
        instance.J0 = param;
    }

    public static void j(ReserveConfirmationFragment instance, ReserveConfirmationViewModel param) {
        instance.B0 = param;
    }

    public static void k(ReserveConfirmationFragment instance, UserSettings param) {
        instance.I0 = param;
    }
}
