/*
 * Static setters for a DeleteAccountFragment, each assigning one dependency to a field by plain
 * assignment, with no null checks.
 */
package app.account;

import app.analytics.PreferencesProvider;

import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

import ui.viewholders.ComponentFactory;

public abstract class DeleteAccountFragmentInjector {
    /**
     * The ComponentFactory argument is stored in eventTracker, which must therefore accept
     * ComponentFactory.
     */
    public static void injectEventTracker(DeleteAccountFragment fragment, ComponentFactory componentFactory) {
        fragment.eventTracker = componentFactory;
    }

    public static void injectNavigator(DeleteAccountFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }

    /**
     * A PreferencesProvider is stored in sessionManager. In the following setters, a
     * TenantConfigRepository goes to sharedPrefsRepository and a TodayClassWidgetUpdater to
     * widgetManager.
     */
    public static void injectSessionManager(DeleteAccountFragment fragment, PreferencesProvider preferencesProvider) {
        fragment.sessionManager = preferencesProvider;
    }

    public static void injectSharedPrefsRepository(DeleteAccountFragment fragment, TenantConfigRepository tenantConfigRepository) {
        fragment.sharedPrefsRepository = tenantConfigRepository;
    }

    /**
     * The DeleteAccountPresenter is assigned to stateMachine.
     */
    public static void injectStateMachine(DeleteAccountFragment fragment, DeleteAccountPresenter presenter) {
        fragment.stateMachine = presenter;
    }

    public static void injectWidgetManager(DeleteAccountFragment fragment, TodayClassWidgetUpdater todayClassWidgetUpdater) {
        fragment.widgetManager = todayClassWidgetUpdater;
    }
}
