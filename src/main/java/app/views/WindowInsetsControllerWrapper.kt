package app.views

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The window's system-bar icon appearance. "Light" bars get dark icons; whether a bar is light
 * afterwards tells whether the platform supports it (the status bar from API 23, the navigation
 * bar from API 26).
 */
class WindowInsetsControllerWrapper(private val controller: WindowInsetsControllerCompat) {
    fun setStatusBarIconsLight(light: Boolean) {
        controller.isAppearanceLightStatusBars = light
    }

    fun setNavigationBarIconsLight(light: Boolean) {
        controller.isAppearanceLightNavigationBars = light
    }

    fun isStatusBarLightSupported(): Boolean = controller.isAppearanceLightStatusBars

    fun isNavigationBarLightSupported(): Boolean = controller.isAppearanceLightNavigationBars
}

/** Makes the icon-appearance controller of a window and its view. */
object WindowInsetsHelper {
    fun create(window: Window, view: View) = WindowInsetsControllerWrapper(WindowCompat.getInsetsController(window, view))
}
