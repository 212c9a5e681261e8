package app.account;

import com.caldano.gritty.persistence.ThemeSettings;

public abstract class AccountFragmentInjector {
    public static void injectAccountStateMachine(AccountFragment fragment, AccountActionHandler accountActionHandler) {
        fragment.accountStateMachine = accountActionHandler;
    }

    /**
     * Writes themePersistence2, not themePersistence. AchievementsFragment uses the latter name.
     */
    public static void injectThemePersistence(AccountFragment fragment, ThemeSettings themeSettings) {
        fragment.themePersistence2 = themeSettings;
    }
}
