/*
 * Renders a horizontal track with up to two overlaid fill bars sized from a ProgressBar's primary
 * and secondary values. Both values go through normalizeProgress to become fractions. The primary
 * fraction picks a ProgressIndicatorState, which in turn picks the primary bar's color. The
 * secondary bar is drawn first, so the primary bar paints over it.
 */
package progress

import com.caldano.gritty.api.models.ProgressBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.draw.clip
import app.logging.AppLogger as Logger
import theme.progressCompleteColor
import theme.progressIdleColor
import theme.progressCornerRadius
import theme.progressIndicatorHeight
import theme.progressIndicatorTopPadding

/**
 * Values of 1 or more are treated as percentage points and mapped to a 0..1 fraction;
 * smaller values and null are returned unchanged.
 */
fun Float?.normalizeProgress(): Float? {
    Logger.log()
    return when {
        // For example, 0.4 stays 0.4, 40 becomes 0.4, and 250 is capped at 100, giving 1.0.
        // Exactly 1 is read as one percentage point, giving 0.01. Negative values are below 1, so
        // they are returned as they are.
        this == null || this < 1F -> this
        else -> this.coerceIn(0F..100F) / 100F // Convert percentage points to float
    }
}

/**
 * Mimics a progress indicator with a given progress.
 */
@Composable
fun ProgressBarIndicator(
    modifier: Modifier = Modifier,
    bar: ProgressBar,
    progressColor: Color,
    secondaryColor: Color = progressColor.copy(alpha = 0.5f),
    idleColor: Color = progressIdleColor,
    completeColor: Color = progressCompleteColor,
    shape: Shape = RoundedCornerShape(progressCornerRadius)
) {
    // A missing value counts as no progress, so it neither draws a bar nor prevents the Idle
    // state.
    val primaryProgress = bar.progressPrimary.normalizeProgress() ?: 0F
    val secondaryProgress = bar.progressSecondary.normalizeProgress() ?: 0F

    // Complete needs a primary of exactly 1F, which only input of 100 or more produces after
    // normalizing. Idle needs neither value to be positive; any other mix is InProgress.
    val indicatorState = when {
        primaryProgress == 1F -> ProgressIndicatorState.Complete
        primaryProgress <= 0F && secondaryProgress <= 0F -> ProgressIndicatorState.Idle
        else -> ProgressIndicatorState.InProgress
    }

    val indicatorColor = when (indicatorState) {
        ProgressIndicatorState.Complete -> completeColor
        ProgressIndicatorState.InProgress -> progressColor
        ProgressIndicatorState.Idle -> idleColor
    }

    // The outer box paints idleColor as the empty track. Clipping before the background keeps the
    // track's corners rounded.
    Box(
        modifier = modifier
            .padding(top = progressIndicatorTopPadding)
            .fillMaxWidth()
            .clip(shape)
            .background(color = idleColor)
            .height(progressIndicatorHeight),
        contentAlignment = Alignment.CenterStart
    ) {
        // Secondary
        if (secondaryProgress > 0) {
            // fillMaxWidth(fraction) gives the bar that share of the track, so 0.3 fills 30
            // percent of the width, starting from the start edge.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(secondaryProgress)
                    .clip(RoundedCornerShape(progressCornerRadius))
                    .background(secondaryColor)
            )
        }

        // Primary
        if (primaryProgress > 0) {
            // Declared after the secondary box so it draws on top of it. Only this bar uses the
            // state-dependent color.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(primaryProgress)
                    .clip(RoundedCornerShape(progressCornerRadius))
                    .background(indicatorColor)
            )
        }
    }
}
