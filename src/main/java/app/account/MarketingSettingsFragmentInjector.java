/*
 * Assigns a MarketingSettingsViewModel to a MarketingSettingsFragment's stateMachine field,
 * unchecked.
 */
package app.account;

public abstract class MarketingSettingsFragmentInjector {
    public static void injectStateMachine(MarketingSettingsFragment fragment, MarketingSettingsViewModel marketingSettingsViewModel) {
        fragment.stateMachine = marketingSettingsViewModel;
    }
}
