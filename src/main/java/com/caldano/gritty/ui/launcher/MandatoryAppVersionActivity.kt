package com.caldano.gritty.ui.launcher

import app.analytics.ImageLoader
import app.ui.toolbar.ToolbarScreen
import common.dpToPx
import common.setDebouncedClickListener
import app.logging.AppLogger
import databinding.ActivityMandatoryAppVersionBinding
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import javax.inject.Inject

/**
 * Blocking screen asking the user to update the app; its only action opens this app's store
 * listing.
 */
class MandatoryAppVersionActivity : BaseNavigationActivity(), ToolbarScreen {
    private var binding: ActivityMandatoryAppVersionBinding? = null
    @Inject
    lateinit var picassoWrapper: ImageLoader

    @Inject
    lateinit var themePersistence: ThemePersistence

    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onCreate(savedInstanceState)

        // Background and button tint use colorOnPrimary while text uses colorPrimary; the update
        // button reverses this, with colorPrimary fill and colorOnPrimary text.
        binding = ActivityMandatoryAppVersionBinding.inflate(layoutInflater).apply {
            setContentView(root)

            val brandName = sharedPrefsRepository.getTenantConfig().brandName
            background.setBackgroundColor(themePersistence.colorOnPrimary)
            buttonBackground.backgroundTintList = ColorStateList.valueOf(themePersistence.colorOnPrimary)
            title.setTextColor(themePersistence.colorPrimary)
            message.setTextColor(themePersistence.colorPrimary)
            // The tenant's brand name fills the placeholder in the new_version_message resource.
            message.text = resources.getString(R.string.new_version_message, brandName)
            newVersionButton.setTextColor(themePersistence.colorOnPrimary)
            newVersionButton.setBackgroundColor(themePersistence.colorPrimary)

            // Load the logo
            themePersistence.logoUrl?.let { url ->
                picassoWrapper.createRequest(url)?.resize(dpToPx(300), dpToPx(185))
                    ?.i()
                    ?.a()
                    ?.into(logo)
            }
        }

        // binding was assigned just above, so the non-null assertion holds here.
        binding!!.newVersionButton.setDebouncedClickListener {
            AppLogger.debug { "CLICK: newVersionButton Opening play store to view app -> $packageName" }
            // Try the store app's market scheme first; if no app can handle it, fall back to the
            // web listing for the same package id.
            try {
                this.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                AppLogger.error { "ex=$ex" }
                this.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }

    override fun onDestroy() {
        AppLogger.info()
        super.onDestroy()
        // Drop the binding after destroy so the inflated views are not kept alive by this
        // activity.
        binding = null
    }
}
