/*
 * Maps a button component to Compose output by its buttonStyle() result. A drawn button gets top
 * padding from Dimens, a text label and the component's action, and the caller's ResultCallback is
 * handed on to SecondaryButton.
 */
package app.gamification.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.activityevents.ResultCallback
import app.analytics.StorageType
import app.analytics.buttonStyle
import com.caldano.gritty.api.models.UiComponent
import app.logging.AppLogger as Logger
import theme.Dimens

/**
 * Renders a [UiComponent.ButtonComponent]; only the secondary style is drawn,
 * primary buttons render nothing.
 */
@Composable
fun renderButton(
    buttonComponent: UiComponent.ButtonComponent,
    modifier: Modifier,
    eventSender: ResultCallback<Any?>,
) {
    Logger.trace()
    when (buttonComponent.buttonStyle()) {
        StorageType.PRIMARY -> Unit
        StorageType.SECONDARY -> {
            // A missing content or missing text yields an empty label rather than skipping the
            // button.
            val label: String = buttonComponent.content?.text.orEmpty()
            SecondaryButton(
                modifier = modifier.padding(top = Dimens.buttonTopSpacing),
                text = label,
                action = buttonComponent.action,
                activityEventSender = eventSender,
            )
        }
        else -> Unit
    }
}
