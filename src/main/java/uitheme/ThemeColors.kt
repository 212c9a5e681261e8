package uitheme

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Text colours of form labels and headings, taken from the Material colours. */
class ThemeColors(val label: Color, val heading: Color)

val MaterialTheme.themeColors: ThemeColors
    @Composable
    get() = ThemeColors(
        label = colors.onSurface.copy(alpha = ContentAlpha.medium),
        heading = colors.onSurface,
    )
