/*
 * Static setters that assign a CancelMembershipReasonsViewModel to
 * cancelMembershipReasonStateMachine and a Navigator to navigator on a
 * CancelMembershipFeedbackFragment, without null checks.
 */
package app.account;

import com.caldano.gritty.ui.navigation.Navigator;

public abstract class CancelMembershipFeedbackFragmentInjector {
    public static void injectCancelMembershipReasonStateMachine(CancelMembershipFeedbackFragment fragment, CancelMembershipReasonsViewModel cancelMembershipReasonsViewModel) {
        fragment.cancelMembershipReasonStateMachine = cancelMembershipReasonsViewModel;
    }

    public static void injectNavigator(CancelMembershipFeedbackFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }
}
