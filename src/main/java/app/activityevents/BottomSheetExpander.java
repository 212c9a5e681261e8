package app.activityevents;

import android.widget.FrameLayout;

import app.logging.AppLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetExpander {
    public BottomSheetExpander() {
        AppLogger.log$default(AppLogger.INSTANCE, null, null, 3, null);
    }

    public final void expand(FrameLayout frameLayout) {
        AppLogger.trace$default(AppLogger.INSTANCE, null, null, 3, null);
        // A null layout is ignored, and BottomSheetBehavior.from throws if the view has no bottom
        // sheet behavior.
        if (frameLayout != null) {
            BottomSheetBehavior sheet = BottomSheetBehavior.from(frameLayout);
            sheet.W0(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
