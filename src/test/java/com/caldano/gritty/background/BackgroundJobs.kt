package com.caldano.gritty.background

import android.os.Looper
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.analytics.MixpanelTracker
import app.di2.ConfigCatModule
import app.featureflags.FeatureFlagStore
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.data.result
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.TenantConfigRepository
import org.robolectric.Shadows.shadowOf

/**
 * The signed-in member over a fresh stand-in state. The jobs run through the manifest's
 * Application and its object graph; [accounts] (the app's AccountRepository, wired as the modules
 * wire it) reads and changes the member's reservations as the screens do.
 */
class BackgroundJobs {
    val data = DataLayer().also { it.signIn() }
    val context = data.context
    val tenant = TenantConfigRepository(data.preferences, data.gson)
    val flags = FeatureFlagStore(ConfigCatModule().provideConfigCatClient(context.resources), data.preferences)
    val accounts = AccountRepository(
        context, data.appConfigApi, data.marianaApi, data.consentApi, data.settings, context.resources,
        data.theme, data.database, MixpanelTracker(context, "token", false, tenant, data.settings.userSettings), flags,
    )

    init {
        // The theme, as LaunchActivity loads it.
        AppConfigRepository(data.appConfigApi, data.theme).fetchTheme().result()
    }

    /**
     * The WorkManager of this test's Application: the library keeps its instance in a static, so the
     * one an earlier test's Application made is dropped and the next call starts it from
     * GrittyApplication's configuration, as in a new process.
     */
    fun workManager(): WorkManager {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        return WorkManager.getInstance(context)
    }
}

/** Waits (up to 10 s), running the main looper, until [done] holds. */
fun eventually(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < until) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
