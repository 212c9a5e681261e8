package app.theme

import androidx.compose.runtime.Composable
import theme.TypographyScheme
import theme.localTypography

/**
 * The text styles the account and gamification composables name, each one of the theme's
 * TypographyScheme styles.
 */
class AppTypography(scheme: TypographyScheme) {
    val header = scheme.h5
    val subHeader = scheme.subtitle1
    val subtitle = scheme.subtitle1
    val body = scheme.body1
    val caption = scheme.caption
    val button = scheme.button
}

/** The current theme's styles; like the theme itself, only readable inside AppTheme. */
object Theme {
    val typography: AppTypography
        @Composable get() = AppTypography(localTypography.current)
}

/** Colours of the account screens' Compose parts that the theme palette does not name. */
object AppColors {
    val divider = theme.GrayFive

    fun placeholder() = theme.TextLight
}

/** Spacing of the cancel-membership reasons screen. */
object FeedbackDimens {
    fun screenPadding() = Dimens.screenPadding

    fun sectionSpacing() = Dimens.spacingLarge

    fun itemTopSpacing() = Dimens.spacingLarge

    fun itemBottomSpacing() = Dimens.spacingSmall

    fun buttonWidth() = Dimens.buttonWidth

    fun dividerThickness() = Dimens.dividerThickness
}
