/*
 * Supplies colors and text styles to Compose content through two static composition locals that
 * only AppTheme fills in. Code under AppTheme reads them through localColors and localTypography;
 * a read outside it reaches the throwing default factory instead of a fallback.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

import app.logging.AppLogger
/**
 * The factory runs only when no provider is present, turning a missing AppTheme into an
 * IllegalStateException.
 */
private val LocalColors = staticCompositionLocalOf<ColorPalette> {
    noColors()
}

private val LocalTypography = staticCompositionLocalOf<TypographyScheme> {
    noTypography()
}

/**
 * Built once with the top-level values, so every AppTheme composition provides this same instance.
 */
private val defaultColors: ColorPalette =
    ColorPalette(
        primary = Primary,
        secondary = Secondary,
        negative = Negative,
        negativeDark = NegativeDark,
        negativeLight = NegativeLight,
        negativeExtraLight = NegativeExtraLight,
        positive = Positive,
        positiveDark = PositiveDark,
        positiveLight = PositiveLight,
        positiveExtraLight = PositiveExtraLight,
        warning = Warning,
        warningDark = WarningDark,
        warningLight = WarningLight,
        warningExtraLight = WarningExtraLight,
        frozen = Frozen,
        frozenDark = FrozenDark,
        frozenLight = FrozenLight,
        frozenExtraLight = FrozenExtraLight,
        text = Text,
        textLight = TextLight,
        white = White,
        grayOne = GrayOne,
        grayTwo = GrayTwo,
        grayThree = GrayThree,
        grayFour = GrayFour,
        grayFive = GrayFive,
        graySix = GraySix,
    )

private fun noColors(): ColorPalette {
    throw IllegalStateException(
        "No color provided"
    )
}

private fun noTypography(): TypographyScheme {
    throw IllegalStateException(
        "No typography provided"
    )
}

@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    AppLogger.log()
    // The palette instance is shared, while defaultTypography() is called again on each
    // composition of AppTheme.
    CompositionLocalProvider(
        LocalColors provides defaultColors,
        LocalTypography provides defaultTypography(),
    ) {
        content()
    }
}

/**
 * Reading localColors.current is valid only inside AppTheme content.
 */
val localColors
    get() = LocalColors

val localTypography
    get() = LocalTypography
