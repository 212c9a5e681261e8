/*
 * Draws a themed, clickable rounded button in Compose. ThemedButton gets its colors from
 * buttonColors, which maps the style and color enums to container, content and border colors, some
 * of them read from ThemeSettings. It gets its dimensions and text style from getButtonSizeStyle
 * by size. Both results feed a Surface that is clipped to the size's corner radius, shows a ripple
 * and calls onClick. The text sits centered inside a padded Box, and the whole button is wrapped
 * in AppTheme.
 */
package button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.persistence.ThemeSettings
import theme.AppTheme
import theme.AppThemeDefaults
import theme.ButtonCornerRadius
import theme.ButtonHeight
import theme.ButtonHorizontalPadding
import theme.CompactSpacing
import theme.Gray
import theme.LargeButtonHeight
import theme.MinBorderWidth
import theme.OutlineBorderWidth
import theme.OutlineGray
import theme.SkinnyCornerRadius
import theme.SmallButtonHeight
import theme.SmallCornerRadius
import theme.SmallHorizontalPadding
import theme.SmallVerticalPadding
import theme.ThinGray

/**
 * The default themePersistence is looked up from the application context on each call, and passing
 * one explicitly skips that lookup. A non-null textStyle replaces the size's default text style
 * entirely, including the 16sp tweak for MEDIUM and LARGE.
 */
@Composable
fun ThemedButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    color: ButtonColor = ButtonColor.ACCENT,
    style: ButtonStyle = ButtonStyle.FILLED,
    size: ButtonSize = ButtonSize.MEDIUM,
    fontFamily: FontFamily = FontFamily.Default,
    textStyle: TextStyle? = null,
    themePersistence: ThemeSettings = LocalContext.current.applicationContext.let { (it as GrittyApplication).themePersistence }
) {
    AppTheme {
        // Colors are recomputed on every composition and are not remembered, so they reflect
        // whatever ThemeSettings returns at that moment.
        val colors: ButtonColors = buttonColors(color, style, themePersistence)

        val sizeStyle: ButtonSizeStyle = getButtonSizeStyle(size, textStyle)

        // The source is remembered so that the same instance, and any press and ripple state it
        // tracks, survives recomposition.
        val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }

        // The same rounded shape is used for clip and for shape. Because clip comes before
        // clickable, the ripple stays inside the rounded corners, and shape draws the background
        // and border on them. A stroke is added only when borderWidth is above MinBorderWidth, so
        // colors whose width does not exceed it get no border.
        Surface(
            modifier = modifier
                .height(sizeStyle.height)
                .clip(RoundedCornerShape(sizeStyle.cornerRadius))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = true, color = Color.Black.copy(alpha = 0.2f)),
                    onClick = onClick
                ),
            shape = RoundedCornerShape(sizeStyle.cornerRadius),
            color = colors.containerColor,
            contentColor = colors.contentColor,
            border = if (colors.borderWidth > MinBorderWidth) BorderStroke(colors.borderWidth, colors.borderColor) else null
        ) {
            // wrapContentSize sizes the Box to the text plus the size-specific padding, so the
            // vertical and horizontal insets change with ButtonSize.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = sizeStyle.horizontalPadding, vertical = sizeStyle.verticalPadding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = colors.contentColor,
                    fontFamily = fontFamily,
                    letterSpacing = sizeStyle.textStyle.letterSpacing,
                    lineHeight = sizeStyle.textStyle.lineHeight,
                    style = sizeStyle.textStyle
                )
            }
        }
    }
}

/**
 * Maps a style and color pair to ButtonColors. Theme-driven values come from ThemeSettings wrapped
 * in Color, while GRAY and THIN_GRAY use fixed theme constants. Filled PRIMARY and ACCENT draw a
 * CompactSpacing-wide border in the same color as their container. Filled DYNAMIC, GRAY, THIN_GRAY
 * and LABEL set no border arguments and rely on ButtonColors' own defaults for them.
 */
fun buttonColors(color: ButtonColor, style: ButtonStyle, themePersistence: ThemeSettings): ButtonColors {
    return when (style) {
        // Filled
        ButtonStyle.FILLED -> when (color) {
            ButtonColor.PRIMARY -> ButtonColors(
                containerColor = Color(themePersistence.primaryColor),
                contentColor = Color(themePersistence.secondaryColor),
                borderColor = Color(themePersistence.primaryColor),
                borderWidth = CompactSpacing
            )
            ButtonColor.ACCENT -> ButtonColors(
                containerColor = Color(themePersistence.accentColor),
                contentColor = Color(themePersistence.accentTextColor),
                borderColor = Color(themePersistence.accentColor),
                borderWidth = CompactSpacing
            )
            ButtonColor.DYNAMIC -> {
                // Content is black on a white background, white otherwise
                val bg = Color(themePersistence.secondaryColor)
                // The check is exact equality on the whole color, so an off-white secondaryColor
                // still gets white text.
                val fg = if (bg == Color.White) Color.Black else Color.White
                ButtonColors(
                    containerColor = bg,
                    contentColor = fg
                )
            }
            ButtonColor.GRAY -> ButtonColors(
                containerColor = Gray,
                contentColor = Color.White
            )
            ButtonColor.THIN_GRAY -> ButtonColors(
                containerColor = ThinGray,
                contentColor = Color.White
            )
        }
        // Outlined
        ButtonStyle.OUTLINED -> when (color) {
            // Every outlined variant keeps a transparent container and uses an OutlineBorderWidth
            // border. Content is black for ACCENT and PRIMARY, but for DYNAMIC, GRAY and THIN_GRAY
            // it matches the border color.
            ButtonColor.ACCENT -> ButtonColors(
                containerColor = Color.Transparent,
                contentColor = Color.Black,
                borderColor = Color(themePersistence.accentColor),
                borderWidth = OutlineBorderWidth
            )
            ButtonColor.PRIMARY -> ButtonColors(
                containerColor = Color.Transparent,
                contentColor = Color.Black,
                borderColor = Color(themePersistence.primaryColor),
                borderWidth = OutlineBorderWidth
            )
            ButtonColor.DYNAMIC -> ButtonColors(
                containerColor = Color.Transparent,
                contentColor = Color(themePersistence.secondaryColor),
                borderColor = Color(themePersistence.secondaryColor),
                borderWidth = OutlineBorderWidth
            )
            ButtonColor.GRAY -> ButtonColors(
                containerColor = Color.Transparent,
                contentColor = OutlineGray,
                borderColor = OutlineGray,
                borderWidth = OutlineBorderWidth
            )
            ButtonColor.THIN_GRAY -> ButtonColors(
                containerColor = Color.Transparent,
                contentColor = Gray,
                borderColor = Gray,
                borderWidth = OutlineBorderWidth
            )
        }
        // Label (only content color, rest transparent)
        ButtonStyle.LABEL -> ButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Black
        )
    }
}

/**
 * Builds the ButtonSizeStyle from positional arguments, so their order must match
 * ButtonSizeStyle's constructor. A non-null textStyle is used as given. Otherwise SKINNY and SMALL
 * use the theme's button typography unchanged, while MEDIUM and LARGE copy it with 16sp font size,
 * 0sp letter spacing and 22sp line height.
 */
@Composable
fun getButtonSizeStyle(size: ButtonSize, textStyle: TextStyle? = null): ButtonSizeStyle {
    return when (size) {
        // SKINNY shares ButtonHeight with MEDIUM but uses CompactSpacing for both paddings and its
        // own corner radius.
        ButtonSize.SKINNY -> ButtonSizeStyle(
            SkinnyCornerRadius,
            ButtonHeight,
            CompactSpacing,
            textStyle ?: AppThemeDefaults.typography.button,
            CompactSpacing
        )
        ButtonSize.SMALL -> ButtonSizeStyle(
            SmallCornerRadius,
            SmallButtonHeight,
            SmallHorizontalPadding,
            textStyle ?: AppThemeDefaults.typography.button,
            SmallVerticalPadding
        )
        ButtonSize.MEDIUM -> ButtonSizeStyle(
            ButtonCornerRadius,
            ButtonHeight,
            ButtonHorizontalPadding,
            textStyle ?: AppThemeDefaults.typography.button.copy(
                fontSize = 16.sp,
                letterSpacing = 0.sp,
                lineHeight = 22.sp
            ),
            CompactSpacing
        )
        // LARGE differs from MEDIUM only in its height, which is LargeButtonHeight.
        ButtonSize.LARGE -> ButtonSizeStyle(
            ButtonCornerRadius,
            LargeButtonHeight,
            ButtonHorizontalPadding,
            textStyle ?: AppThemeDefaults.typography.button.copy(
                fontSize = 16.sp,
                letterSpacing = 0.sp,
                lineHeight = 22.sp
            ),
            CompactSpacing
        )
    }
}
