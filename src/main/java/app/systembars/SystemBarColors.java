/*
 * Lets a component tint the navigation and status bars and set whether their content is light,
 * with static helpers that fill in omitted arguments. When the lightness is omitted, the helpers
 * derive it from the colour's luminance before forwarding the call to the implementation.
 */
package app.systembars;

import app.graphics.ColorUtils;
import app.ui.ClickHandler;

public interface SystemBarColors {

    void setNavigationBarColor(
            long color,
            boolean isStatusBarContentLight,
            boolean setListener,
            ClickHandler listener
    );

    /**
     * Utility method to set the status bar color.
     */
    void setStatusBarColor(
            long color,
            boolean isStatusBarContentLight,
            ClickHandler listener
    );

    // Bits of mask mark the arguments that take their default values.
    static void setNavigationBarColor$default(
            SystemBarColors systemBarColors,
            long color,
            boolean isStatusBarContentLight,
            boolean setListener,
            ClickHandler onClick,
            int mask,
            Object marker
    ) {
        // A non-null marker signals a super call, which these helpers reject.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setNavigationBarColor-Iv8Zu3U");
        }
        if ((mask & 2) != 0) {
            // A luminance of 0.8 sets isStatusBarContentLight to true, while exactly 0.5 gives
            // false, because the comparison is strict.
            isStatusBarContentLight = ColorUtils.luminance(color) > 0.5F;
        }
        // Bit 4 defaults setListener to true and bit 8 substitutes
        // AppComponent.defaultClickHandler(); bit 1 is never read, so the colour always passes
        // through.
        systemBarColors.setNavigationBarColor(color, isStatusBarContentLight, (mask & 4) != 0 ? true : setListener, (mask & 8) != 0 ? AppComponent.defaultClickHandler() : onClick);
    }

    // Bits of mask mark the arguments that take their default values.
    static void setStatusBarColor$default(SystemBarColors systemBarColors, long color, boolean isStatusBarContentLight, ClickHandler onClick, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setStatusBarColor-ek8zF_U");
        }
        if ((mask & 2) != 0) {
            isStatusBarContentLight = ColorUtils.luminance(color) > 0.5F;
        }
        // This method has one fewer parameter, so bit 4 here selects the listener rather than a
        // flag.
        systemBarColors.setStatusBarColor(color, isStatusBarContentLight, (mask & 4) != 0 ? AppComponent.defaultClickHandler() : onClick);
    }
}
