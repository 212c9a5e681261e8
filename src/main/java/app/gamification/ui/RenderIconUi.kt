/*
 * Draws an icon component as a tinted painter centered in a Box whose background uses the
 * processed content's shape and color. hasVisibleShape picks the box size: the content's own size
 * for a visible shape, otherwise a fixed theme size.
 */
package app.gamification.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import app.analytics.SolidShape
import app.analytics.toProcessedContent
import com.caldano.gritty.api.models.UiComponent
import app.logging.AppLogger
import app.theme.Dimens

@Composable
fun renderIcon(iconComponent: UiComponent.IconComponent, modifier: Modifier) {
    AppLogger.logRender()
    // The processed content supplies the shape, the colors, the size modifier and the drawable
    // used below.
    val iconUi = iconComponent.content.toProcessedContent()
    val containerModifier = if (hasVisibleShape(iconUi.shape)) {
        modifier.background(iconUi.backgroundColor, iconUi.shape).then(iconUi.size)
    } else {
        val size = Dimens.iconSize
        // The fallback still draws the background with iconUi.shape, then applies the fixed
        // Dimens.iconSize instead of iconUi.size.
        androidx.compose.ui.Modifier.size(size).let { modifier.background(iconUi.backgroundColor, iconUi.shape).then(it) }
    }
    Box(
        modifier = containerModifier,
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(iconUi.icon),
            contentDescription = null,
            tint = iconUi.iconColor,
            modifier = modifier.padding(Dimens.iconPadding).align(Alignment.Center)
        )
    }
}

// Only an exact SolidShape counts as no visible shape; subclasses do not.
internal fun hasVisibleShape(shape: Shape?): Boolean {
    AppLogger.logRender()
    // A null shape also returns false, so renderIcon takes the fixed-size branch.
    return shape != null && shape.javaClass != SolidShape::class.java
}
