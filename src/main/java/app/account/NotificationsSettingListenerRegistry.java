/*
 * Callback interface whose single setState method receives a NotificationsSettingState.
 */
package app.account;

public interface NotificationsSettingListenerRegistry {

    void setState(NotificationsSettingState notificationsSettingState);
}
