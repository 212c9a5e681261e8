/*
 * Builds a CustomTabsIntent styled from ThemeSettings values. The three ThemeSettings properties
 * are passed as the navigation bar, toolbar and secondary toolbar colors of the default color
 * scheme. The page title is shown, the URL bar hides while scrolling, and the share action is
 * turned off. Each call creates a new builder and a new intent.
 */
package app.activityevents

import android.content.Context
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import androidx.appcompat.content.res.AppCompatResources

object CustomTabsFactory {
    fun createCustomTabsIntent(
        themePersistence: ThemeSettings,
        context: Context
    ): CustomTabsIntent {
        AppLogger.logDebug()

        // Each value is handed to the builder as a color int exactly as stored, with no conversion
        // or resource lookup.
        val colorSchemeParams =
            CustomTabColorSchemeParams.Builder()
                .setNavigationBarColor(themePersistence.themeId)
                .setToolbarColor(themePersistence.textSize)
                .setSecondaryToolbarColor(themePersistence.logoResId).build()

        val builder = CustomTabsIntent.Builder()
        builder.setDefaultColorSchemeParams(colorSchemeParams)
        builder.setShowTitle(true)
        builder.setUrlBarHidingEnabled(true)
        builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)

        // The close icon is tinted with themeId. If AppCompatResources.getDrawable returns null, no close icon is set and
        // the builder's default is kept.
        AppCompatResources.getDrawable(context, R.drawable.ic_arrow_back)?.let {
            // The tint is applied before toBitmap, so the bitmap is rendered with the themeId
            // color; tinting after the conversion would not change the bitmap already given to the
            // builder.
            it.setTint(themePersistence.themeId)
            builder.setCloseButtonIcon(it.toBitmap())
        }

        return builder.build()
    }
}
