/*
 * Assigns a NotificationsSettingStateMachine to a NotificationsSettingFragment's
 * notificationsStateMachine field, unchecked.
 */
package app.account;

public abstract class FragmentSettingsInjector {
    public static void injectSettings(NotificationsSettingFragment fragment, NotificationsSettingStateMachine settings) {
        fragment.notificationsStateMachine = settings;
    }
}
