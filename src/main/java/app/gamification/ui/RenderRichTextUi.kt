/*
 * Renders a rich text component as markdown in the body style resized to 13sp text on 19sp lines,
 * with the secondary text color and a fixed font family.
 */
package app.gamification.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.caldano.gritty.api.models.UiComponent
import app.logging.AppLogger
import app.activityevents.MarkdownText
import theme.AppTheme
import app.theme.TextSecondary

@Composable
fun renderRichText(richTextComponent: UiComponent.RichTextComponent, modifier: Modifier) {
    AppLogger.logRender()
    val bodyStyle = AppTheme.typography.body.copy(
        fontSize = 13.sp,
        lineHeight = 19.sp
    )
    // A missing content or text becomes an empty string rather than skipping the call.
    MarkdownText(
        text = richTextComponent.content?.text.orEmpty(),
        modifier = modifier,
        style = bodyStyle,
        // font resource id
        fontFamily = FontFamily(Font(2131230720)),
        color = TextSecondary
    )
}
