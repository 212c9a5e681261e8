/*
 * Assigns a SettingsHolder to marianaSettings and a ResultCallback to queueEventSender on a
 * WidgetNotificationDialog. Neither write checks for null or depends on the other.
 */
package app.locationselect;

import app.activityevents.ResultCallback;

import com.caldano.gritty.persistence.SettingsHolder;

public abstract class ViewModelInjector {
  public static void injectStore(WidgetNotificationDialog instance, SettingsHolder store) {
    instance.marianaSettings = store;
  }

  public static void injectSession(WidgetNotificationDialog instance, ResultCallback session) {
    instance.queueEventSender = session;
  }
}
