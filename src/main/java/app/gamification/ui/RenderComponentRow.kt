/*
 * Lays out a row component's children left to right, in list order, inside a full-width Row with
 * top padding, fixed spacing and bottom alignment. Each child is handed by its type to renderText,
 * renderIcon or renderRichText.
 */
package app.gamification.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.caldano.gritty.api.models.UiComponent
import app.logging.AppLogger
import app.theme.Dimens

@Composable
fun renderComponentRow(rowComponents: UiComponent.RowComponents, modifier: Modifier) {
    AppLogger.logRender()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Dimens.rowTop),
        horizontalArrangement = Arrangement.spacedBy(Dimens.rowSpacing),
        verticalAlignment = Alignment.Bottom
    ) {
        for (component in rowComponents.components) {
            // Text kinds get the caller's modifier aligned by baseline and icons get a bare
            // Modifier, while any other kind emits no UI.
            when (component) {
                is UiComponent.TextComponent -> renderText(component, modifier.alignByBaseline())
                is UiComponent.IconComponent -> renderIcon(component, Modifier)
                is UiComponent.RichTextComponent -> renderRichText(component, modifier.alignByBaseline())
                else -> UiComponent.UnknownComponent("unable to render $component")
            }
        }
    }
}
