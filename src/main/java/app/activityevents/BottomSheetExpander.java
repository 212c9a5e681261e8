/*
 * Forces a bottom sheet into its fully expanded state; a null layout leaves everything untouched
 * apart from the trace call.
 */
package app.activityevents;

import javax.inject.Inject;

import android.widget.FrameLayout;

import app.logging.AppLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetExpander {
    @Inject
    public BottomSheetExpander() {
        AppLogger.INSTANCE.log();
    }

    public final void expand(FrameLayout frameLayout) {
        AppLogger.INSTANCE.trace();
        if (frameLayout != null) {
            // BottomSheetBehavior.from throws IllegalArgumentException when the layout has no
            // BottomSheetBehavior.
            BottomSheetBehavior sheet = BottomSheetBehavior.from(frameLayout);
            sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
