/*
 * Sets marianaSettings and queueEventSender on a BirthdayDialog by direct assignment. The two
 * writes are independent and can happen in either order.
 */
package app.locationselect;

import app.activityevents.ResultCallback;

import com.caldano.gritty.persistence.SettingsHolder;

public abstract class ScreenInjector {
  public static void injectStore(BirthdayDialog instance, SettingsHolder store) {
    instance.marianaSettings = store;
  }

  public static void injectSession(BirthdayDialog instance, ResultCallback session) {
    instance.queueEventSender = session;
  }
}
