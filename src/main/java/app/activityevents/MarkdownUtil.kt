/*
 * Renders marked-up text in Compose. MarkdownParser splits the text into tagged runs. Each run is
 * appended to an AnnotatedString under its own SpanStyle, and the result goes to Material3 Text
 * with the caller's modifier, style, font family and color.
 */
package app.activityevents

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.logging.AppLogger as Logger
@Composable
fun MarkdownText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    fontFamily: FontFamily? = null,
    color: Color = Color.Unspecified
) {
    Logger.logCall()
    // Nothing is remembered, so each recomposition builds a new parser and parses again.
    val parser = MarkdownParser()
    val textree = buildAnnotatedString {
        parser.parse(text).forEach {
            // Each push is closed by the pop after append, so a run's style never carries into the
            // next. Normal runs and unknown tags only get the caller's color.
            pushStyle(
                style = when (it.second) {
                    "strikethrough" -> SpanStyle(textDecoration = TextDecoration.LineThrough)
                    "bold_italic" -> SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Italic
                    )
                    "bold" -> SpanStyle(fontWeight = FontWeight.Bold)
                    "italic" -> SpanStyle(fontStyle = FontStyle.Italic)
                    else -> SpanStyle(color = color)
                }
            )
            append(it.first)
            pop()
        }
    }
    Text(
        text = textree,
        modifier = modifier,
        color = color,
        fontFamily = fontFamily,
        style = style
    )
}
