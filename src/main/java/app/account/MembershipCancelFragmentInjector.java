/*
 * Assigns a Navigator to a MembershipCancelFragment's navigator field, unchecked.
 */
package app.account;

import com.caldano.gritty.ui.navigation.Navigator;

public abstract class MembershipCancelFragmentInjector {
    public static void injectNavigator(MembershipCancelFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }
}
