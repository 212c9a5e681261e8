/*
 * Static setters, each assigning one dependency to an AccountPaymentMethodsFragment field: a
 * component factory, a navigator, a PaymentMethodsViewModel and a FilterState; no value is
 * checked.
 */
package app.account;

import app.analytics.FilterState;

import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

public abstract class AccountPaymentMethodsFragmentInjector {
    public static void injectComponentFactory(AccountPaymentMethodsFragment fragment, ComponentFactory componentFactory) {
        fragment.componentFactory = componentFactory;
    }

    public static void injectNavigator(AccountPaymentMethodsFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }

    public static void injectStateMachine(AccountPaymentMethodsFragment fragment, PaymentMethodsViewModel paymentMethodsViewModel) {
        fragment.stateMachine = paymentMethodsViewModel;
    }

    /**
     * The FilterState goes into the field named viewModelFactory, so that field's declared type
     * must accept a FilterState.
     */
    public static void injectViewModelFactory(AccountPaymentMethodsFragment fragment, FilterState filterState) {
        fragment.viewModelFactory = filterState;
    }
}
