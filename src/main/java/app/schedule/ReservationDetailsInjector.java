package app.schedule;

import app.activityevents.ResultCallback;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity;

import ui.base.ActivityBackHandler;

/**
 * Sets the ReservationDetailsActivity fields navigator, backHandler, activityEventSender and marianaSettings. Each method assigns one field and
 * leaves the rest untouched, so the calls can come in any order.
 */
public abstract class ReservationDetailsInjector {
    public static void a(ReservationDetailsActivity instance, ResultCallback param) {
        instance.activityEventSender = param;
    }

    public static void b(ReservationDetailsActivity instance, ActivityBackHandler param) {
        instance.backHandler = param;
    }

    public static void c(ReservationDetailsActivity instance, SettingsHolder param) {
        instance.marianaSettings = param;
    }

    public static void d(ReservationDetailsActivity instance, Navigator param) {
        instance.navigator = param;
    }
}
