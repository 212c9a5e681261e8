/*
 * Assigns the fields of a ReservationDetailsFragment, one static setter per field. Each setter
 * stores its parameter and touches nothing else, so the call order is free. The two ResultCallback
 * setters differ only by letter, and every other parameter type is unique to its method.
 */
package app.schedule;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;
import app.analytics.FilterState;
import ui.viewholders.ComponentFactory;
import app.preferences.UserSettings;

import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment;
import com.caldano.gritty.ui.reserve.ReservationDetailsViewModel;

public abstract class ReserveFragmentInjector2 {
    /**
     * Keeps the DispatchingAndroidInjector in childFragmentInjector, for use on the fragment's
     * child fragments.
     */
    public static void a(ReservationDetailsFragment instance, dagger.android.DispatchingAndroidInjector param) {
        instance.childFragmentInjector = param;
    }

    public static void b(ReservationDetailsFragment instance, ComponentFactory param) {
        instance.componentFactory = param;
    }

    /**
     * c and d both take a ResultCallback but write geoCheckInEventSender and loadingEventSender. Passing the wrong one compiles, so
     * the method letter decides the target.
     */
    public static void c(ReservationDetailsFragment instance, ResultCallback param) {
        instance.geoCheckInEventSender = param;
    }

    public static void d(ReservationDetailsFragment instance, ResultCallback param) {
        instance.loadingEventSender = param;
    }

    public static void e(ReservationDetailsFragment instance, MixpanelTracker param) {
        instance.mixpanelAPIWrapper = param;
    }

    public static void f(ReservationDetailsFragment instance, Navigator param) {
        instance.navigator = param;
    }

    /**
     * The ReservationDetailsViewModel is stored in the field named stateMachine.
     */
    public static void g(ReservationDetailsFragment instance, ReservationDetailsViewModel param) {
        instance.stateMachine = param;
    }

    public static void h(ReservationDetailsFragment instance, UserSettings param) {
        instance.userSettings = param;
    }

    /**
     * The FilterState value goes into the field named presenter, and this is the only setter
     * writing it.
     */
    public static void i(ReservationDetailsFragment instance, FilterState param) {
        instance.presenter = param;
    }
}
