/*
 * Maps API content models into UI models. toProcessedContent feeds the fields of a Content, which
 * may be null, into five string-to-value lookups. Each lookup is a when over the string, with a
 * fallback for null or unmatched input. toUiComponent picks a UiComponent by the component string.
 * Unmatched types become row components if componentRow is present, or an UnknownComponent
 * otherwise. Row entries go through toRowComponent, which throws on any type it does not know.
 */
package app.analytics

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import app.logging.AppLogger
import app.theme.base_green_50
import app.theme.base_green_500
import app.theme.base_red_50
import app.theme.base_red_500
import app.theme.base_yellow_50
import app.theme.base_yellow_500
import app.theme.iconCornerRadius
import app.theme.largeIconSize
import app.theme.mediumIconSize
import app.theme.smallIconSize
import com.caldano.gritty.R
import com.caldano.gritty.api.models.Component
import com.caldano.gritty.api.models.Content
import com.caldano.gritty.api.models.ProcessedContent
import com.caldano.gritty.api.models.RowComponent
import com.caldano.gritty.api.models.UiComponent

/**
 * This parser is responsible for mapping the row based api model
 * event definitions into composable UI objects.
 * */

fun Content?.toProcessedContent(): ProcessedContent {
    AppLogger.trace()
    // A null receiver still yields a full result: the lock icon, small size, transparent colors
    // and SolidShape.
    return ProcessedContent(
        icon = this?.type.iconResource(),
        size = Modifier.applySize(this?.size),
        iconColor = this?.iconColor.iconColor(),
        backgroundColor = this?.backgroundColor.backgroundColor(),
        shape = this?.iconShape.iconShape()
    )
}

fun String?.iconResource(): Int {
    AppLogger.trace()
    // Lowercasing lets "Thumbs_Up" match. Null or any other value gets the lock icon.
    return when (this?.lowercase()) {
        "lightning_bolt" -> R.drawable.ic_lightning_bolt
        "thumbs_up" -> R.drawable.ic_thumb_up
        else -> R.drawable.ic_lock
    }
}

fun String?.backgroundColor(): Color {
    AppLogger.trace()
    // Matching is exact and case-sensitive, so "BASE_COLOR_GREEN_50" gets Transparent. The same
    // holds for iconColor.
    return when (this) {
        "base_color_green_50" -> base_green_50
        "base_color_yellow_50" -> base_yellow_50
        "base_color_red_50" -> base_red_50
        else -> Color.Transparent
    }
}

fun String?.iconColor(): Color {
    AppLogger.trace()
    return when (this) {
        "base_color_green_500" -> base_green_500
        "base_color_yellow_500" -> base_yellow_500
        "base_color_red_500" -> base_red_500
        else -> Color.Transparent
    }
}


fun String?.iconShape(): Shape {
    AppLogger.trace()
    return when (this?.lowercase()) {
        "circle" -> CircleShape
        "square" -> RoundedCornerShape(iconCornerRadius)
        else -> SolidShape()
    }
}

fun Modifier.applySize(size: String?): Modifier {
    AppLogger.trace()
    // Null or an unknown size gets the same small size as "small".
    return when (size?.lowercase()) {
        "medium" -> size(mediumIconSize)
        "small" -> size(smallIconSize)
        "large" -> size(largeIconSize)
        else -> size(smallIconSize)
    }
}

fun UiComponent.ButtonComponent.buttonStyle(): StorageType {
    AppLogger.trace()
    return when (content?.type?.lowercase()) {
        "primary" -> StorageType.PRIMARY
        "secondary" -> StorageType.SECONDARY
        else -> StorageType.NONE
    }
}

fun UiComponent.TextComponent.textStyle(): TextStyle {
    AppLogger.trace()
    return when (this.content?.type?.lowercase()) {
        "header" -> TextStyle.HEADER
        "subheader" -> TextStyle.SUB_HEADER
        else -> TextStyle.DESCRIPTION
    }
}

fun Component.toUiComponent(): UiComponent {
    AppLogger.trace()
    val componentRow = componentRow
    // The component name is matched exactly, without lowercasing.
    return when (component) {
        "badges" -> UiComponent.BadgesComponent(badges = badges)
        "text" -> UiComponent.TextComponent(content = content)
        "rich_text" -> UiComponent.RichTextComponent(content = content)
        "button" -> UiComponent.ButtonComponent(content = content, action = action)
        "progress_bar" -> UiComponent.ProgressBarComponent(progressBar = progressBar)
        else -> {
            // For example, an unknown component with a componentRow of two entries gives
            // RowComponents of two. With a null componentRow it gives UnknownComponent carrying
            // the type in its message.
            when (componentRow) {
                null -> UiComponent.UnknownComponent("Unknown component type: $component")
                else -> UiComponent.RowComponents(componentRow.map { it.toRowComponent() })
            }
        }
    }
}

fun RowComponent.toRowComponent(): UiComponent {
    AppLogger.trace()
    return when (component) {
        "icon" -> UiComponent.IconComponent(content)
        "text" -> UiComponent.TextComponent(content)
        "rich_text" -> UiComponent.RichTextComponent(content)
        else -> {
            // This exception leaves toUiComponent through its map call. An unknown row entry
            // therefore fails the whole component instead of becoming an UnknownComponent.
            throw IllegalArgumentException("Unknown row component type: $component")
        }
    }
}
