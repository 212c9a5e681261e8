package button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily

/** The screen's main action: a filled button in the brand's primary colour. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    fontFamily: FontFamily = FontFamily.Default,
) = ThemedButton(
    text = text,
    modifier = modifier,
    onClick = onClick,
    color = ButtonColor.PRIMARY,
    style = ButtonStyle.FILLED,
    fontFamily = fontFamily,
)
