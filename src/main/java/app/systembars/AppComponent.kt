package app.systembars

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import app.ui.ClickHandler

/** Defaults of the system-bar colouring. */
object AppComponent {
    /** Darkens a light bar colour with a black scrim, so light icons stay readable on it. */
    @JvmStatic
    fun defaultClickHandler() = ClickHandler { original -> Color.Black.copy(alpha = 0.3f).compositeOver(original) }
}
