/*
 * Draws a circular loading spinner centered across the full available width. Its color comes from
 * the caller, or from the app base color resource when no color is given.
 */
package progress

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat
import com.caldano.gritty.R
import app.logging.AppLogger as Logger
import theme.progressBarStrokeWidth
import theme.progressBarWidth

/**
 * Centered circular progress indicator; uses the app base color when no color is given.
 */
@Composable
fun LoadingProgressBar(
    modifier: Modifier = Modifier,
    color: Color? = null,
    width: Dp = progressBarWidth,
    height: Dp = progressBarStrokeWidth,
) {
    Logger.log()
    val context = LocalContext.current
    // The resource color is always looked up first and then replaced when a non-null color is
    // passed, so an explicit argument wins.
    var progressColor = Color(
        ContextCompat.getColor(
            context,
            R.color.app_base_color
        )
    )
    if (color != null) {
        progressColor = color
    }

    // fillMaxWidth is chained after the caller's modifier, so the spinner sits horizontally
    // centered in whatever width the parent allows.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The height parameter becomes the ring's stroke thickness, not a vertical size; only
        // width sizes the indicator itself.
        CircularProgressIndicator(
            modifier = Modifier.width(width),
            color = progressColor,
            strokeWidth = height,
        )
    }
}
