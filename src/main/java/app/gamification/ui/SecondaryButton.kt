/*
 * Draws a rounded, black-bordered clickable surface with centred text. A click logs a fixed event
 * name and hands the event sender to the optional action. The composable only builds the UI and
 * wires its click to the private handler, which keeps no state of its own.
 */
package app.gamification.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.caldano.gritty.api.models.Action
import app.activityevents.ResultCallback
import app.logging.AppLogger as Logger
import theme.AppTheme
import theme.ButtonBorderWidth
import theme.ButtonCornerRadius
import theme.ButtonHorizontalPadding
import theme.ButtonTextColor
import theme.ButtonVerticalPadding

@Composable
fun SecondaryButton(
    modifier: Modifier,
    text: String,
    action: Action?,
    activityEventSender: ResultCallback<Any?>
) {
    Logger.trace()
    // The click handler sits on the caller's modifier on the Surface, so the whole bordered area,
    // padding included, responds to taps.
    Surface(
        modifier = modifier.clickable { onButtonClick(action, activityEventSender) },
        shape = RoundedCornerShape(ButtonCornerRadius),
        border = BorderStroke(ButtonBorderWidth, Color.Black),
    ) {
        Box(
            modifier = Modifier.padding(horizontal = ButtonHorizontalPadding, vertical = ButtonVerticalPadding),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = ButtonTextColor,
                style = AppTheme.typography.button.copy(fontSize = 11.59.sp, lineHeight = 15.69.sp)
            )
        }
    }
}

private fun analyticsEventName() = "CLICK: gamificationButton"

private fun onButtonClick(action: Action?, activityEventSender: ResultCallback<Any?>) {
    Logger.verbose { analyticsEventName() }
    // When the action is null, a click only logs and does nothing else.
    action?.performAction(activityEventSender)
}
