/*
 * Renders a progress bar component through ProgressBarIndicator, adding bottom padding to the
 * caller's modifier.
 */
package app.gamification.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.caldano.gritty.api.models.UiComponent
import progress.ProgressBarIndicator
import app.logging.AppLogger
import app.theme.Dimens

@Composable
fun renderProgressBar(progressBarComponent: UiComponent.ProgressBarComponent, modifier: Modifier, color: Color) {
    // Logging happens before the null check, so it fires even when nothing is drawn.
    AppLogger.logRender()
    // A null progressBar renders nothing. color is passed through unchanged.
    progressBarComponent.progressBar?.let { progressBar ->
        ProgressBarIndicator(
            bar = progressBar,
            progressColor = color,
            modifier = modifier.padding(bottom = Dimens.progressBottom)
        )
    }
}
