/*
 * Plain value types for a themed button: the enums pick its colour, fill style and size, and two
 * data classes carry the resolved colours and dimensions, with the border defaulting to none
 * (transparent, zero width).
 */
package button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The theme colour a ThemedButton is drawn in. */
enum class ButtonColor { PRIMARY, ACCENT, DYNAMIC, GRAY, THIN_GRAY }

enum class ButtonStyle { FILLED, OUTLINED, LABEL }

enum class ButtonSize { SKINNY, SMALL, MEDIUM, LARGE }

data class ButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val borderColor: Color = Color.Transparent,
    val borderWidth: Dp = 0.dp,
)

data class ButtonSizeStyle(
    val cornerRadius: Dp,
    val height: Dp,
    val horizontalPadding: Dp,
    val textStyle: TextStyle,
    val verticalPadding: Dp,
)
