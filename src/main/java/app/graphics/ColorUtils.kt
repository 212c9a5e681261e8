package app.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** Colour helpers over Compose colours passed as their packed value. */
object ColorUtils {
    /** The relative luminance (0 dark .. 1 light) of the colour with this packed value. */
    @JvmStatic
    fun luminance(color: Long): Float = Color(color.toULong()).luminance()
}
