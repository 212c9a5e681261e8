package theme

import androidx.compose.runtime.Composable
import app.theme.AppTypography

/** AppTheme's text styles, read as AppTheme.typography inside AppTheme { }. */
object AppTheme {
    val typography: AppTypography
        @Composable get() = app.theme.Theme.typography
}
