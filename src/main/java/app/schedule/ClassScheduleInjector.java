package app.schedule;

import app.analytics.EventAnalytics;
import app.analytics.FilterState;

import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.SpotMapFragment;

/**
 * Sets the SpotMapFragment fields, one per method. The letters a to e do not follow field
 * order, so match each method by its parameter type.
 */
public abstract class ClassScheduleInjector {
    public static void a(SpotMapFragment instance, EventAnalytics param) {
        instance.eventAnalytics = param;
    }

    public static void b(SpotMapFragment instance, Navigator param) {
        instance.navigator = param;
    }

    public static void c(SpotMapFragment instance, EventListener param) {
        instance.spotStateMachine = param;
    }

    public static void d(SpotMapFragment instance, ThemeSettings param) {
        instance.persistence = param;
    }

    public static void e(SpotMapFragment instance, FilterState param) {
        instance.flowNavigator = param;
    }
}
