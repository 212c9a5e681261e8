/*
 * Renders a text component as markdown, choosing its modifier, color and typography from its text
 * style: header, sub-header or description. Header uses the primary color at 20sp and the other
 * two use the secondary color, while only description gets bottom padding and a lighter weight.
 */
package app.gamification.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.analytics.TextStyle.DESCRIPTION
import app.analytics.TextStyle.HEADER
import app.analytics.TextStyle.SUB_HEADER
import app.analytics.textStyle
import com.caldano.gritty.api.models.UiComponent
import app.logging.AppLogger
import app.activityevents.MarkdownText
import theme.AppTheme
import app.theme.Dimens
import app.theme.TextPrimary
import app.theme.TextSecondary

@Composable
fun renderText(textComponent: UiComponent.TextComponent, modifier: Modifier = Modifier) {
    AppLogger.logRender()
    // textStyle() is read in three whens that have no else, so a new style will not compile until
    // each of them handles it.
    val mod: Modifier = when (textComponent.textStyle()) {
        HEADER, SUB_HEADER -> modifier
        DESCRIPTION -> modifier.padding(bottom = Dimens.descriptionBottom)
    }
    val contentColor = when (textComponent.textStyle()) {
        HEADER -> TextPrimary
        SUB_HEADER -> TextSecondary
        DESCRIPTION -> TextSecondary
    }
    // A null content or text renders as an empty string.
    MarkdownText(
        text = textComponent.content?.text.orEmpty(),
        modifier = mod,
        style = when (textComponent.textStyle()) {
            HEADER -> AppTheme.typography.header.copy(
                fontSize = 20.sp,
                lineHeight = 27.sp
            )
            SUB_HEADER -> AppTheme.typography.subHeader.copy(
                fontSize = 15.sp,
                lineHeight = 21.sp
            )
            // Weight 350 sits between Light (300) and Normal (400).
            DESCRIPTION -> AppTheme.typography.body.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight(350),
                lineHeight = 19.sp
            )
        },
        color = contentColor
    )
}
