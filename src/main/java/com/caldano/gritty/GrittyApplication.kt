package com.caldano.gritty

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.work.Configuration
import app.analytics.CrashHandler
import app.common.Framework
import app.di2.AppComponent
import app.di2.DaggerAppComponent
import app.di2.ScreenInjection
import app.logging.AppLogger
import com.caldano.gritty.persistence.ThemePersistence
import com.mirora.android.sdk.MiroraRum
import com.mirora.android.sdk.model.MiroraOptions
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * The app's Application. It builds the object graph ([AppComponent]) and injects the screens
 * from it, hands WorkManager the app's worker factory, installs the [CrashHandler] and starts the
 * telemetry SDK. Model mappers read localized strings through the static accessors in the
 * companion, so those work once the Application has been created.
 */
class GrittyApplication : Application(), HasAndroidInjector, Configuration.Provider {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    lateinit var component: AppComponent
        private set

    /** The saved theme (colours, logos): the graph's one ThemeSettings, read by views that are not injected. */
    val themePersistence: ThemePersistence
        get() = component.themeSettings() as ThemePersistence

    val persistence: ThemePersistence
        get() = themePersistence

    override fun onCreate() {
        created = this
        super.onCreate()
        AppLogger.logLifecycle()
        component = DaggerAppComponent.factory().create(this)
        component.inject(this)
        registerActivityLifecycleCallbacks(ScreenInjection(this))
        // Built here, so it keeps the handler that was the default before it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        MiroraRum.initialize(
            this,
            MiroraOptions(
                applicationName = getString(R.string.app_name),
                ingressUrl = getString(R.string.telemetry_ingress_url)
            ),
            Framework.Default
        )
    }

    /**
     * Called only where the process is emulated (Robolectric, at the end of each test): the
     * telemetry SDK is stopped so the next Application can start it again.
     */
    override fun onTerminate() {
        if (MiroraRum.isInitialized()) MiroraRum.shutdown()
        super.onTerminate()
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /** WorkManager starts on demand with this configuration: the app's workers from the graph. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(component.workerFactory()).build()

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
