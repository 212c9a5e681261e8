package com.caldano.gritty

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.logging.AppLogger
import com.caldano.gritty.persistence.ThemePersistence
import com.google.gson.Gson

/**
 * The app's Application. Model mappers read localized strings through the static accessors in
 * the companion, so those work once the Application has been created.
 */
class GrittyApplication : Application() {

    /** The saved theme (colours, logos), read by views that are not injected. */
    val themePersistence: ThemePersistence by lazy { ThemePersistence(this, Gson()) }

    val persistence: ThemePersistence
        get() = themePersistence

    override fun onCreate() {
        created = this
        super.onCreate()
        AppLogger.logLifecycle()
    }

    companion object {
        private lateinit var created: GrittyApplication

        @JvmStatic
        fun getInstance(): GrittyApplication = created

        /**
         * The application context, under the names the callers use.
         */
        val context: Context
            get() = created.applicationContext

        val appContext: Context
            get() = created.applicationContext

        fun context(): Context = created.applicationContext

        fun appContext(): Context = created.applicationContext

        val instance: GrittyApplication
            @JvmName("instance") get() = created

        fun isDebugMode(): Boolean =
            created.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        /** The Mixpanel project tokens, set in the string resources. */
        fun devToken(): String = created.getString(R.string.mixpanel_dev_token)

        fun releaseToken(): String = created.getString(R.string.mixpanel_release_token)

        /** True under Robolectric (its devices report this fingerprint). */
        val isRobolectric: Boolean
            get() = android.os.Build.FINGERPRINT == "robolectric"

        /** True when Espresso is on the class path, i.e. in instrumented tests. */
        val isEspressoPresent: Boolean
            get() = runCatching { Class.forName("androidx.test.espresso.Espresso") }.isSuccess
    }
}
