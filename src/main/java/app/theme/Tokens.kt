/*
 * Gives app.theme short names for the theme's Dimens and two text colours, and fixes the colours
 * and dp sizes used by gamification tiles, icons and the carousel.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A typealias, so FeedbackDimens reads the theme's own Dimens values.
 */
typealias Dimens = theme.Dimens

val TextPrimary = theme.Text
val TextSecondary = theme.TextLight

// Colours the server names for gamification tiles ("base_color_green_50", ...).
val base_green_50 = Color(0xFFE8F5E9)
val base_green_500 = Color(0xFF4CAF50)
val base_yellow_50 = Color(0xFFFFFDE7)
val base_yellow_500 = Color(0xFFFFEB3B)
val base_red_50 = Color(0xFFFFEBEE)
val base_red_500 = Color(0xFFF44336)

// Gamification icons and carousel.
val iconCornerRadius = 4.dp
val smallIconSize = 24.dp
val mediumIconSize = 32.dp
val largeIconSize = 48.dp
val cardElevation = 2.dp
val cardEndSpacing = 16.dp
val carouselItemHeight = 200.dp
val contentSpacing = 16.dp
val contentTopSpacing = 12.dp
val pagerBottomSpacing = 8.dp
