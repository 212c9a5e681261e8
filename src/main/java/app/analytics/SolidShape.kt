package app.analytics

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.logging.AppLogger
import ui.geometry.i_2

/**
 * Every size, direction and density gets the same outline, since no argument is used.
 */
class SolidShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        AppLogger.i()
        return Outline.b_2(i_2.e.a())
    }
}
