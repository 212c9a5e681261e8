/*
 * Static setters for an AccountPaymentOptionsFragment, each assigning its argument unchecked to
 * one field.
 */
package app.account;

import app.analytics.FilterState;

import ui.viewholders.ComponentFactory;

public abstract class AccountPaymentOptionsFragmentInjector {
    public static void injectComponentFactory(AccountPaymentOptionsFragment fragment, ComponentFactory componentFactory) {
        fragment.componentFactory = componentFactory;
    }

    public static void injectStateMachine(AccountPaymentOptionsFragment fragment, MembershipsCreditsPresenter presenter) {
        fragment.stateMachine = presenter;
    }

    /**
     * The FilterState argument is stored in the field named helper, which must therefore accept a
     * FilterState.
     */
    public static void injectHelper(AccountPaymentOptionsFragment fragment, FilterState filterState) {
        fragment.helper = filterState;
    }
}
