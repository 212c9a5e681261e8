/*
 * Sets the mixpanelAPIWrapper field of a LocationSettingsDialog to the given MixpanelTracker,
 * unchecked.
 */
package app.locationselect;

import app.analytics.MixpanelTracker;

public abstract class FragmentInjector {
  public static void injectPresenter(LocationSettingsDialog instance, MixpanelTracker presenter) {
    instance.mixpanelAPIWrapper = presenter;
  }
}
