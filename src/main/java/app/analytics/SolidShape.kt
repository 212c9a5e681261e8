/*
 * A Compose Shape whose outline is always an empty rectangle at the origin, whatever size, layout
 * direction or density it is given.
 */
package app.analytics

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.logging.AppLogger
import androidx.compose.ui.geometry.Rect

class SolidShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        AppLogger.i()
        return Outline.Rectangle(Rect.Zero)
    }
}
