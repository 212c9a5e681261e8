/*
 * Holds the app theme's fixed design tokens: a colour palette, a default typography scale, spacing
 * and size constants, and small objects that hand these values to code running outside a
 * composition. All values are top-level vals or object members computed once. None of them reads
 * the current composition theme.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Palette of AppTheme.
val Primary = Color(0xFF212121)
/**
 * Colours are ARGB literals with alpha FF, so all are fully opaque.
 */
val Secondary = Color(0xFF00897B)
val Negative = Color(0xFFD32F2F)
val NegativeDark = Color(0xFF9A0007)
val NegativeLight = Color(0xFFEF9A9A)
val NegativeExtraLight = Color(0xFFFFEBEE)
val Positive = Color(0xFF388E3C)
val PositiveDark = Color(0xFF00600F)
val PositiveLight = Color(0xFFA5D6A7)
val PositiveExtraLight = Color(0xFFE8F5E9)
val Warning = Color(0xFFF9A825)
val WarningDark = Color(0xFFC17900)
val WarningLight = Color(0xFFFFE082)
val WarningExtraLight = Color(0xFFFFF8E1)
val Frozen = Color(0xFF1E88E5)
val FrozenDark = Color(0xFF005CB2)
val FrozenLight = Color(0xFF90CAF9)
val FrozenExtraLight = Color(0xFFE3F2FD)
/**
 * Text has the same value as Primary, but changing one does not change the other.
 */
val Text = Color(0xFF212121)
val TextLight = Color(0xFF757575)
val White = Color(0xFFFFFFFF)
val GrayOne = Color(0xFF424242)
val GrayTwo = Color(0xFF616161)
val GrayThree = Color(0xFF9E9E9E)
val GrayFour = Color(0xFFBDBDBD)
val GrayFive = Color(0xFFE0E0E0)
val GraySix = Color(0xFFF5F5F5)

/**
 * Builds a new scheme on every call; AppThemeDefaults keeps one instance so repeated reads share
 * it. Sizes are in sp, so they scale with the user's font setting.
 */
fun defaultTypography() = TypographyScheme(
    h1 = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Bold),
    h2 = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold),
    h3 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
    h4 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold),
    h5 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
    subtitle1 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
    subtitle2 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
    subtitle3 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
    body1 = TextStyle(fontSize = 16.sp),
    body2 = TextStyle(fontSize = 14.sp),
    button = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp, lineHeight = 20.sp),
    label1 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    label2 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
    caption = TextStyle(fontSize = 12.sp),
)

/** The theme's values for code outside a composition. */
object AppThemeDefaults {
    // Computed once, when the object is first accessed.
    val typography: TypographyScheme = defaultTypography()
}

object ColorDefaults {
    /**
     * Returns the Text colour, the same value as ButtonTextColor.
     */
    fun textColor(): Color = Text
}

object PaddingDefaults {
    fun verticalPadding(): Dp = 12.dp
    fun horizontalPadding(): Dp = 16.dp
}

object ThemeTextStyles {
    /**
     * Returns the object itself, so current().default() and default() give the same style.
     */
    fun current(): ThemeTextStyles = this
    /**
     * body1 of the default scheme: 16 sp with the default weight.
     */
    fun default(): TextStyle = AppThemeDefaults.typography.body1
}

object Dimens {
    val buttonTopSpacing = 16.dp
    val badgesBottomSpacing = 8.dp
    val rowTop = 8.dp
    val rowSpacing = 8.dp
    val progressBottom = 8.dp
    val iconSize = 24.dp
    val iconPadding = 4.dp
    val descriptionBottom = 8.dp
    val screenPadding = 16.dp
    val spacingSmall = 8.dp
    val spacingLarge = 24.dp
    val titleSpacing = 12.dp
    val detailsTopSpacing = 16.dp
    val dividerThickness = 1.dp
    val contentBottomPadding = 24.dp
    /**
     * Dimens.buttonHeight and the top-level ButtonHeight are separate vals with the same 48 dp;
     * changing one leaves the other as it is.
     */
    val buttonHeight = 48.dp
    val buttonWidth = 160.dp
    val buttonHorizontalPadding = 24.dp
    val buttonVerticalPadding = 12.dp
    val buttonBarHorizontalPadding = 16.dp
    val buttonBarBottomPadding = 16.dp
}

// Buttons.
val CompactSpacing = 4.dp
val MinBorderWidth = 0.dp
val OutlineBorderWidth = 2.dp
val ButtonBorderWidth = 1.dp
val ButtonCornerRadius = 8.dp
val SkinnyCornerRadius = 4.dp
val SmallCornerRadius = 6.dp
val ButtonHeight = 48.dp
val SmallButtonHeight = 36.dp
val LargeButtonHeight = 56.dp
val ButtonHorizontalPadding = 24.dp
val ButtonVerticalPadding = 12.dp
val SmallHorizontalPadding = 12.dp
val SmallVerticalPadding = 6.dp
val ButtonTextColor = Text
/**
 * Gray and ThinGray repeat GrayThree and GrayFour as separate literals, and OutlineGray repeats
 * TextLight.
 */
val Gray = Color(0xFF9E9E9E)
val ThinGray = Color(0xFFBDBDBD)
val OutlineGray = Color(0xFF757575)

// Progress bars.
val progressBarWidth = 48.dp
val progressBarStrokeWidth = 4.dp
/**
 * Aliases of palette colours: Positive for a complete bar, GrayFive for an idle one.
 */
val progressCompleteColor = Positive
val progressIdleColor = GrayFive
val progressCornerRadius = 4.dp
val progressIndicatorHeight = 8.dp
val progressIndicatorTopPadding = 8.dp
