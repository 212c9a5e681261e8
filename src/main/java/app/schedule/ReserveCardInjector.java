/*
 * Static setters that store a component factory, a FilterOptionsPresenter and theme settings into
 * fields of a FilterOptionsFragment, without checks or return values.
 */
package app.schedule;

import com.caldano.gritty.persistence.ThemeSettings;

import ui.viewholders.ComponentFactory;

public abstract class ReserveCardInjector {
    /**
     * A null instance throws NullPointerException, while null values are stored as given.
     */
    public static void injectTracker(FilterOptionsFragment instance, ComponentFactory tracker) {
        instance.componentFactory = tracker;
    }

    public static void injectAdapter(FilterOptionsFragment instance, FilterOptionsPresenter adapter) {
        instance.stateMachine = adapter;
    }

    public static void injectRepository(FilterOptionsFragment instance, ThemeSettings repository) {
        instance.themePersistence = repository;
    }
}
