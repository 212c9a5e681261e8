package app.gamification.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.caldano.gritty.api.models.UiComponent
import progress.ProgressBarIndicator
import app.logging.AppLogger
import app.theme.Dimens

@Composable
fun renderProgressBar(progressBarComponent: UiComponent.ProgressBarComponent, modifier: Modifier, borderWidth: Long) {
    AppLogger.logRender()
    // A null progressBar renders nothing. borderWidth is passed through unchanged.
    progressBarComponent.progressBar?.let { progressBar ->
        ProgressBarIndicator(
            progressBarModel = progressBar,
            borderWidth = borderWidth,
            modifier = modifier.padding(bottom = Dimens.progressBottom)
        )
    }
}
