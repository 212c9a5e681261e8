/*
 * Static setters that write dependencies straight into fields of a ScheduleFragment, one field per
 * method, with no checks and no return value. Several method names do not match the fields they
 * write, so go by the assignment: for example, injectFlowState sets dateChangeEventReceiver and
 * injectLogger sets scheduleAnalytics.
 */
package app.schedule;

import app.activityevents.DeviceMetrics;
import app.activityevents.PaymentSession;
import app.analytics.EventAnalytics;
import app.analytics.FilterState;

import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

import dagger.android.DispatchingAndroidInjector;

public abstract class DetailFragmentInjector {
    /**
     * A null instance throws NullPointerException, while a null value is stored as is. These
     * setters impose no call order, and a repeated call simply overwrites the field.
     */
    public static void injectEventBus(ScheduleFragment instance, DispatchingAndroidInjector eventBus) {
        instance.childFragmentInjector = eventBus;
    }

    public static void injectTracker(ScheduleFragment instance, ComponentFactory tracker) {
        instance.componentFactory = tracker;
    }

    public static void injectFlowState(ScheduleFragment instance, PaymentSession flowState) {
        instance.dateChangeEventReceiver = flowState;
    }

    public static void injectImageLoader(ScheduleFragment instance, EventAnalytics imageLoader) {
        instance.eventAnalytics = imageLoader;
    }

    public static void injectRouter(ScheduleFragment instance, Navigator router) {
        instance.navigator = router;
    }

    public static void injectViewModel(ScheduleFragment instance, SchedulePresenter viewModel) {
        instance.scheduleStateMachine = viewModel;
    }

    public static void injectSettings(ScheduleFragment instance, DeviceMetrics settings) {
        instance.screenMetrics = settings;
    }

    public static void injectRepository(ScheduleFragment instance, ThemeSettings repository) {
        instance.themePersistence = repository;
    }

    public static void injectLogger(ScheduleFragment instance, FilterState logger) {
        instance.scheduleAnalytics = logger;
    }
}
