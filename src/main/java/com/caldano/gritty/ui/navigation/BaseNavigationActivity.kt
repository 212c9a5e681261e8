/*
 * Base activity that switches the window to a light status bar on creation when the application's
 * stored theme id equals Color.BLACK. On destroy it flushes the Mixpanel tracker before the
 * superclass teardown. Its companion holds one back-navigation tag that every activity in the
 * process shares.
 */
package com.caldano.gritty.ui.navigation

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.caldano.gritty.GrittyApplication
import app.logging.AppLogger
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import javax.inject.Inject

abstract class BaseNavigationActivity : AppCompatActivity() {

    @Inject
    lateinit var preferenceHelper: PreferencesProvider

    @Inject
    lateinit var mixpanelApiWrapper: MixpanelTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onCreate(savedInstanceState)
        if ((application as GrittyApplication).themePersistence.themeId == Color.BLACK) {
            window.decorView.apply { systemUiVisibility = SYSTEM_UI_FLAGS }
        }
    }

    override fun onDestroy() {
        AppLogger.debug()
        mixpanelApiWrapper.flush()
        super.onDestroy()
    }

    /**
     * Reads the runtime class, so a ScheduleActivity instance yields ScheduleActivity's fully
     * qualified name rather than this base's name.
     */
    val className: String
        get() {
            AppLogger.debug { "classname=${this::class.java.name}" }
            return this::class.java.name
        }

    companion object {
        // Tag to pop back to on the next back press, if set
        @JvmStatic
        var currentTag: String? = null
        private const val SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

}
