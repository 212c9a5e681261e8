/*
 * Static setters for a ChangePasswordFragment: a Navigator goes to navigator, and injectRouter
 * assigns the ChangePasswordPresenter to the field named stateMachine.
 */
package app.account;

import com.caldano.gritty.ui.navigation.Navigator;

public abstract class FragmentNavigationInjector {
    public static void injectNavigator(ChangePasswordFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }

    public static void injectRouter(ChangePasswordFragment fragment, ChangePasswordPresenter router) {
        fragment.stateMachine = router;
    }
}
