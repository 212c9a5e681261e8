/*
 * Declares the alert contract that dialog hosts implement, plus a static helper that replaces
 * mask-selected arguments with null before it forwards the call to the given host.
 */
package app.activityevents;

import kotlin.jvm.functions.Function0;

/**
 * Components that can host alert dialogs
 */
public interface AlertDialogHost {

    /**
     * Show an alert with the given parameters
     */
    public abstract void showAlert(
            String title,
            String message,
            String positiveButtonText,
            Function0 onPositiveClick,
            String negativeButtonText
    );

    /**
     * Applies the default arguments of showAlert
     */
    public abstract class AlertDialogDefaults {
        public static void showAlertWithDefaults(
                AlertDialogHost alertDialogFragment,
                String title,
                String message,
                String positiveButtonText,
                Function0 onPositiveClick,
                String negativeButtonText,
                int mask,
                Object marker
        ) {
            // A non-null marker means a super call, which this helper cannot route, so it throws
            // instead of forwarding.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: alert");
            }

            // Only bits 8 and 16 are read: with mask 24 both the click callback and the negative
            // button text arrive as null, while title, message and positive text always pass
            // through unchanged.
            alertDialogFragment.showAlert(
                    title,
                    message,
                    positiveButtonText,
                    (mask & 8) != 0 ? null : onPositiveClick,
                    (mask & 16) != 0 ? null : negativeButtonText
            );
        }
    }
}
