package app.ui

import androidx.compose.ui.graphics.Color

/** Turns a bar colour that can't show dark icons into one that keeps light icons readable. */
fun interface ClickHandler {
    operator fun invoke(color: Color): Color
}
