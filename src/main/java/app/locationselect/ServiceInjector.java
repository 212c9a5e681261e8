/*
 * Stores the given SettingsHolder in a FirstTimeCheckinDialog's marianaSettings field, with no
 * null check.
 */
package app.locationselect;

import com.caldano.gritty.persistence.SettingsHolder;

public abstract class ServiceInjector {
  public static void injectStore(FirstTimeCheckinDialog instance, SettingsHolder store) {
    instance.marianaSettings = store;
  }
}
