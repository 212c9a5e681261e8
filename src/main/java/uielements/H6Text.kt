/*
 * Renders text in the h6 typography style with the theme's heading colour, passing the caller's
 * modifier through unchanged.
 */
package uielements

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uitheme.themeColors

@Composable
fun H6Text(text: String, modifier: Modifier = Modifier) {
  Text(
    text = text,
    modifier = modifier,
    style = MaterialTheme.typography.h6,
    color = MaterialTheme.themeColors.heading
  )
}
