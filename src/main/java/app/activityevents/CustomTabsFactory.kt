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

        val colorSchemeParams =
            CustomTabColorSchemeParams.Builder()
                .b(themePersistence.themeId)
                .e(themePersistence.textSize)
                .d(themePersistence.logoResId).build()

        val builder = CustomTabsIntent.Builder()
        builder.setDefaultColorSchemeParams(colorSchemeParams)
        builder.j(true)
        builder.k(true)
        // SHARE_STATE_OFF removes the share action from the tab.
        builder.i(CustomTabsIntent.SHARE_STATE_OFF)

        // The close icon is tinted with themeId. If AppCompatResources.b returns null, no close icon is set and
        // the builder's default is kept.
        AppCompatResources.b(context, R.drawable.ic_arrow_back)?.let {
            it.setTint(themePersistence.themeId)
            builder.setCloseButtonIcon(it.toBitmap())
        }

        return builder.build()
    }
}
