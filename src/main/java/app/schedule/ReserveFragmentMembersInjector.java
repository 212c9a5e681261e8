/*
 * Static setters that fill a ClassHistoryFragment's dependency fields one assignment at a time,
 * with no validation. A null value is stored as is, and only a null fragment fails, with
 * NullPointerException.
 */
package app.schedule;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;
import app.analytics.EventAnalytics;

import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

import dagger.android.DispatchingAndroidInjector;

/**
 * Every setter here targets ClassHistoryFragment. The fields written differ from the method names:
 * injectImageLoader sets eventAnalytics, and injectConfig sets mixpanelAPIWrapper.
 */
public abstract class ReserveFragmentMembersInjector {
    /**
     * Stores the DispatchingAndroidInjector. As with every setter here, a repeated call overwrites
     * the earlier value.
     */
    public static void injectEventBus(ClassHistoryFragment instance, DispatchingAndroidInjector eventBus) {
        instance.childFragmentInjector = eventBus;
    }

    public static void injectPresenter(ClassHistoryFragment instance, ClassHistoryViewModel presenter) {
        instance.classHistoryStateMachine = presenter;
    }

    public static void injectTracker(ClassHistoryFragment instance, ComponentFactory tracker) {
        instance.componentFactory = tracker;
    }

    public static void injectImageLoader(ClassHistoryFragment instance, EventAnalytics imageLoader) {
        instance.eventAnalytics = imageLoader;
    }

    /**
     * injectNavigator and injectSettings both take a ResultCallback and differ only in the field
     * they write, geoCheckInEventSender versus loadingEventSender. Passing the wrong callback to
     * either one is not caught by the compiler.
     */
    public static void injectNavigator(ClassHistoryFragment instance, ResultCallback navigator) {
        instance.geoCheckInEventSender = navigator;
    }

    public static void injectSettings(ClassHistoryFragment instance, ResultCallback settings) {
        instance.loadingEventSender = settings;
    }

    public static void injectConfig(ClassHistoryFragment instance, MixpanelTracker config) {
        instance.mixpanelAPIWrapper = config;
    }

    public static void injectRouter(ClassHistoryFragment instance, Navigator router) {
        instance.navigator = router;
    }
}
