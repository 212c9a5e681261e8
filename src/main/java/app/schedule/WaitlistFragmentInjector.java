/*
 * Sets the fields of a ClassDetailFragment: the presenter goes into classDetailStateMachine, the
 * FilterState goes into screenViewTracker, and the ComponentFactory is stored as well. Each setter
 * writes one field and reads nothing, so they may run in any order.
 */
package app.schedule;

import app.analytics.FilterState;
import ui.viewholders.ComponentFactory;

import com.caldano.gritty.ui.reserve.ClassDetailFragment;
import com.caldano.gritty.ui.reserve.ClassDetailPresenter;

public abstract class WaitlistFragmentInjector {
    public static void a(ClassDetailFragment instance, ClassDetailPresenter param) {
        instance.classDetailStateMachine = param;
    }

    public static void b(ClassDetailFragment instance, ComponentFactory param) {
        instance.componentFactory = param;
    }

    public static void c(ClassDetailFragment instance, FilterState param) {
        instance.screenViewTracker = param;
    }
}
