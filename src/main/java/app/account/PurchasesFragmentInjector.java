/*
 * Static setters for a PurchasesFragment, each assigning a ComponentFactory, an
 * AccountPurchasesPresenter or a FilterState unchecked to one field.
 */
package app.account;

import app.analytics.FilterState;

import ui.viewholders.ComponentFactory;

public abstract class PurchasesFragmentInjector {
    public static void injectComponentFactory(PurchasesFragment fragment, ComponentFactory componentFactory) {
        fragment.componentFactory = componentFactory;
    }

    public static void injectStateMachine(PurchasesFragment fragment, AccountPurchasesPresenter accountPurchasesPresenter) {
        fragment.stateMachine = accountPurchasesPresenter;
    }

    /**
     * A FilterState is stored in unusedStateMachine, whose type must therefore accept FilterState.
     */
    public static void injectUnusedStateMachine(PurchasesFragment fragment, FilterState filterState) {
        fragment.unusedStateMachine = filterState;
    }
}
