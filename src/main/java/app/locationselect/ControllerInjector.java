/*
 * Fills six fields of a YirDialogFragment, each static method assigning its argument to its own
 * field. Calls can run in any order, and a repeat call for the same field overwrites the earlier
 * value. Nothing is validated, so a null argument is stored as null.
 */
package app.locationselect;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;

public abstract class ControllerInjector {
  public static void injectStore(YirDialogFragment instance, SettingsHolder store) {
    instance.marianaSettings = store;
  }

  public static void injectTracker(YirDialogFragment instance, MixpanelTracker tracker) {
    instance.mixpanelAPIWrapper = tracker;
  }

  public static void injectNavigator(YirDialogFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectSession(YirDialogFragment instance, ResultCallback session) {
    instance.queueEventSender = session;
  }

  public static void injectCache(YirDialogFragment instance, TenantConfigRepository cache) {
    instance.sharedPrefsRepository = cache;
  }

  public static void injectTimer(YirDialogFragment instance, ThemeSettings timer) {
    // The ThemeSettings argument is kept in themePersistence.
    instance.themePersistence = timer;
  }
}
