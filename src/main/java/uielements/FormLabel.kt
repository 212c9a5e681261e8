/*
 * Renders a subtitle1 label in the theme's label colour, dimmed to the disabled content alpha when
 * enabled is false; the caller's modifier passes straight through.
 */
package uielements

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uitheme.themeColors

@Composable
fun FormLabel(text: String, modifier: Modifier = Modifier, enabled: Boolean = true) {
  val color = MaterialTheme.themeColors.label

  Text(
    text = text,
    modifier = modifier,
    style = MaterialTheme.typography.subtitle1,
    color = if (enabled) color else color.copy(alpha = ContentAlpha.disabled)
  )
}
