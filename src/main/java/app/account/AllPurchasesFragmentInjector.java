/*
 * Static setters that assign a ComponentFactory to componentFactory and a PurchasesActionHandler
 * to stateMachine on an AllPurchasesFragment, unchecked.
 */
package app.account;

import ui.viewholders.ComponentFactory;

public abstract class AllPurchasesFragmentInjector {
    public static void injectComponentFactory(AllPurchasesFragment fragment, ComponentFactory componentFactory) {
        fragment.componentFactory = componentFactory;
    }

    public static void injectStateMachine(AllPurchasesFragment fragment, PurchasesActionHandler purchasesActionHandler) {
        fragment.stateMachine = purchasesActionHandler;
    }
}
