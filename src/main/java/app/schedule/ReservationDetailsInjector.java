package app.schedule;

import app.activityevents.ResultCallback;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity;

import ui.base.ActivityBackHandler;

/**
 * Sets the ReservationDetailsActivity fields X, Y, Z and a0. Each method assigns one field and
 * leaves the rest untouched, so the calls can come in any order.
 */
public abstract class ReservationDetailsInjector {
    public static void a(ReservationDetailsActivity instance, ResultCallback param) {
        instance.Z = param;
    }

    public static void b(ReservationDetailsActivity instance, ActivityBackHandler param) {
        instance.Y = param;
    }

    public static void c(ReservationDetailsActivity instance, SettingsHolder param) {
        instance.a0 = param;
    }

    public static void d(ReservationDetailsActivity instance, Navigator param) {
        instance.X = param;
    }
}
