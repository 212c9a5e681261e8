/*
 * Writes a ResultCallback into geoCheckInEventSender and a MixpanelTracker into mixpanelAPIWrapper
 * on a GeoCheckInDialogFragment, each by plain assignment.
 */
package app.locationselect;

import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;

public abstract class ListenerInjector {
  public static void injectHost(GeoCheckInDialogFragment instance, ResultCallback host) {
    instance.geoCheckInEventSender = host;
  }

  public static void injectRouter(GeoCheckInDialogFragment instance, MixpanelTracker router) {
    instance.mixpanelAPIWrapper = router;
  }
}
