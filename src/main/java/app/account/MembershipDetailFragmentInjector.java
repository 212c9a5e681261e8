/*
 * Static setters that assign a ComponentFactory and a MembershipDetailViewModel to a
 * MembershipDetailFragment's componentFactory and stateMachine fields, unchecked.
 */
package app.account;

import ui.viewholders.ComponentFactory;

public abstract class MembershipDetailFragmentInjector {
    public static void injectComponentFactory(MembershipDetailFragment fragment, ComponentFactory componentFactory) {
        fragment.componentFactory = componentFactory;
    }

    public static void injectStateMachine(MembershipDetailFragment fragment, MembershipDetailViewModel presenter) {
        fragment.stateMachine = presenter;
    }
}
