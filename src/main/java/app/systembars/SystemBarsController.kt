/*
 * Applies colors and light-or-dark icon appearance to a window's status and navigation bars
 * through a WindowInsetsControllerWrapper built from the window and view. When light icons are
 * requested but the bar cannot draw them, the color is first passed through the supplied
 * ClickHandler before it is set. With a null window, no controller is created and the color
 * setters return after the icon calls.
 */
package app.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.views.WindowInsetsControllerWrapper
import app.views.WindowInsetsHelper
import app.ui.ClickHandler

internal class SystemBarsController(
    private val view: View,
    private val window: Window?
): SystemBarColors {

    private val colorController: WindowInsetsControllerWrapper? =
        window?.let { WindowInsetsHelper.create(it, view) }

    fun setNavigationBarContrastEnforced(enforced: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = enforced
        }
    }

    fun setNavigationBarIconsLight(iconsLight: Boolean) {
        colorController?.setNavigationBarIconsLight(iconsLight)
    }

    fun setStatusBarIconsLight(iconsLight: Boolean) {
        colorController?.setStatusBarIconsLight(iconsLight)
    }

    override fun setNavigationBarColor(
        color: Long,
        isLight: Boolean,
        systemBarsEnforcedNavigationBarContrast: Boolean,
        transformColorForLightContent: ClickHandler
    ) {
        setNavigationBarIconsLight(isLight)
        setNavigationBarContrastEnforced(systemBarsEnforcedNavigationBarContrast)
        window ?: return
        // A null support answer counts as unsupported, so the transform runs.
        val transformedColor = if (isLight && colorController?.isNavigationBarLightSupported() != true) {
            transformColorForLightContent.invoke(Color(color.toULong())).value
        } else {
            color.toULong()
        }
        // Window bar colors take an ARGB Int, so the packed Compose color goes through toArgb.
        window.navigationBarColor = Color(transformedColor).toArgb()
    }

    override fun setStatusBarColor(color: Long, isLight: Boolean, transformColorForLightContent: ClickHandler) {
        setStatusBarIconsLight(isLight)
        window ?: return
        val transformedColor = if (isLight && colorController?.isStatusBarLightSupported() != true) {
            transformColorForLightContent.invoke(Color(color.toULong())).value
        } else {
            color.toULong()
        }
        window.statusBarColor = Color(transformedColor).toArgb()
    }
}
