/*
 * Draws the cancel-membership link in Compose. A Surface, padded and coloured from the component,
 * wraps underlined text. Only the text reacts to taps by calling onClick; the padded area around
 * it does not.
 */
package ui.viewholders

import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.logging.AppLogger
import com.caldano.gritty.ui.components.CancelMembershipComponent

@Composable
fun CancelMembershipButton(
    component: CancelMembershipComponent,
    onClick: () -> Unit
) {
    // Runs each time this function is composed or recomposed, not only on first draw.
    AppLogger.logBind()
    Surface(
        modifier = Modifier.padding(
            horizontal = component.horizontalPadding,
            vertical = component.verticalPadding
        ),
        color = colorResource(id = component.backgroundColorId)
    ) {
        Text(
            modifier = Modifier.clickable {
                onClick()
            },
            text = component.buttonText,
            color = component.textColor,
            textDecoration = TextDecoration.Underline,
            style = component.textStyle,
        )
    }
}
