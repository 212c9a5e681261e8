/*
 * Fills a ScheduleFilterFragment with its ComponentFactory, its presenter (stored in stateMachine)
 * and its ThemeSettings (stored in themePersistence). Each static method writes exactly one field
 * and reads none, so the calls may run in any order.
 */
package app.schedule;

import ui.viewholders.ComponentFactory;

import com.caldano.gritty.persistence.ThemeSettings;

public abstract class ProfileFragmentInjector {
    public static void a(ScheduleFilterFragment instance, ComponentFactory param) {
        instance.componentFactory = param;
    }

    public static void b(ScheduleFilterFragment instance, ScheduleFilterPresenter param) {
        instance.stateMachine = param;
    }

    public static void c(ScheduleFilterFragment instance, ThemeSettings param) {
        instance.themePersistence = param;
    }
}
