/*
 * Sets a ClassListFragment's presenter and ComponentFactory fields through two independent static
 * setters, which may run in either order.
 */
package app.schedule;

import ui.viewholders.ComponentFactory;

public abstract class CalendarFragmentInjector {
    public static void a(ClassListFragment instance, ClassListPresenter param) {
        instance.classListStateMachine = param;
    }

    public static void b(ClassListFragment instance, ComponentFactory param) {
        instance.componentFactory = param;
    }
}
