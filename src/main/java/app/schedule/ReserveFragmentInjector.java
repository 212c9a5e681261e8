/*
 * Two static setters for a ReserveConfirmationCheckedInFragment: one stores its component factory,
 * and the other stores the ReserveConfirmationCheckedInPresenter in the fragment's stateMachine
 * field, with no null checks.
 */
package app.schedule;

import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment;
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInPresenter;

import ui.viewholders.ComponentFactory;

public abstract class ReserveFragmentInjector {
    public static void injectAnalytics(ReserveConfirmationCheckedInFragment instance, ComponentFactory analytics) {
        instance.componentFactory = analytics;
    }

    public static void injectRouter(ReserveConfirmationCheckedInFragment instance, ReserveConfirmationCheckedInPresenter router) {
        instance.stateMachine = router;
    }
}
