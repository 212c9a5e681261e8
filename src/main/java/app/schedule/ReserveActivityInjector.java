/*
 * Sets the fields of a ReserveConfirmationFragment. Each static method assigns one field from its
 * parameter and reads nothing, so the calls can run in any order and repeating one simply
 * overwrites the field. Three setters take a ResultCallback, so the choice of letter decides which
 * of those fields receives a given callback. Every other parameter type appears once.
 */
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

public abstract class ReserveActivityInjector {
    /**
     * a, d and e all accept a ResultCallback and write loadingEventSender, activityEventSender and geoCheckInEventSender. The compiler cannot catch a
     * mix-up between them.
     */
    public static void a(ReserveConfirmationFragment instance, ResultCallback param) {
        instance.loadingEventSender = param;
    }

    /**
     * Keeps the DispatchingAndroidInjector in childFragmentInjector, for use on the fragment's
     * child fragments.
     */
    public static void b(ReserveConfirmationFragment instance, dagger.android.DispatchingAndroidInjector param) {
        instance.childFragmentInjector = param;
    }

    public static void c(ReserveConfirmationFragment instance, ComponentFactory param) {
        instance.componentFactory = param;
    }

    public static void d(ReserveConfirmationFragment instance, ResultCallback param) {
        instance.activityEventSender = param;
    }

    public static void e(ReserveConfirmationFragment instance, ResultCallback param) {
        instance.geoCheckInEventSender = param;
    }

    public static void f(ReserveConfirmationFragment instance, SettingsHolder param) {
        instance.marianaSettings = param;
    }

    public static void g(ReserveConfirmationFragment instance, MixpanelTracker param) {
        instance.mixpanelAPIWrapper = param;
    }

    public static void h(ReserveConfirmationFragment instance, Navigator param) {
        instance.navigator = param;
    }

    /**
     * The AppDatabase instance is stored in roomDatabase, and this is the only setter that writes
     * it.
     */
    public static void i(ReserveConfirmationFragment instance, AppDatabase param) {
        instance.roomDatabase = param;
    }

    /**
     * The ReserveConfirmationViewModel is stored in the field named stateMachine.
     */
    public static void j(ReserveConfirmationFragment instance, ReserveConfirmationViewModel param) {
        instance.stateMachine = param;
    }

    public static void k(ReserveConfirmationFragment instance, UserSettings param) {
        instance.userSettings = param;
    }
}
