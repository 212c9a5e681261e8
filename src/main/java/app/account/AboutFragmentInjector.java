/*
 * Static setters, each assigning one dependency to an AboutFragment field with no null check;
 * those fields must be reachable from this package.
 */
package app.account;

import app.analytics.FilterState;

import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;

public abstract class AboutFragmentInjector {
    public static void injectNavigator(AboutFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }

    public static void injectSharedPrefsRepository(AboutFragment fragment, TenantConfigRepository tenantConfigRepository) {
        fragment.sharedPrefsRepository = tenantConfigRepository;
    }

    public static void injectStateMachine(AboutFragment fragment, AboutViewModel presenter) {
        fragment.stateMachine = presenter;
    }

    /**
     * The FilterState argument lands in the field named tenantConfigRepository, so that field's
     * type must accept a FilterState.
     */
    public static void injectTenantConfigRepository(AboutFragment fragment, FilterState filterState) {
        fragment.tenantConfigRepository = filterState;
    }
}
