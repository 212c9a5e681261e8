package com.caldano.gritty

import android.app.Application
import android.content.Context
import app.logging.AppLogger

/**
 * The app's Application. Model mappers read localized strings through the static accessors in
 * the companion, so those work once the Application has been created.
 */
class GrittyApplication : Application() {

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

        /** True under Robolectric (its devices report this fingerprint). */
        val isRobolectric: Boolean
            get() = android.os.Build.FINGERPRINT == "robolectric"

        /** True when Espresso is on the class path, i.e. in instrumented tests. */
        val isEspressoPresent: Boolean
            get() = runCatching { Class.forName("androidx.test.espresso.Espresso") }.isSuccess
    }
}
