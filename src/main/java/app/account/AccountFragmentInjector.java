/*
 * Static setters that assign an AccountActionHandler to accountStateMachine and a ThemeSettings to
 * themePersistence on an AccountFragment, without checking for null.
 */
package app.account;

import com.caldano.gritty.persistence.ThemeSettings;

public abstract class AccountFragmentInjector {
    public static void injectAccountStateMachine(AccountFragment fragment, AccountActionHandler accountActionHandler) {
        fragment.accountStateMachine = accountActionHandler;
    }

    public static void injectThemePersistence(AccountFragment fragment, ThemeSettings themeSettings) {
        fragment.themePersistence = themeSettings;
    }
}
