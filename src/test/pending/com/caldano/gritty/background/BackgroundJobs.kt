package com.caldano.gritty.background

import android.content.ComponentName
import android.os.Looper
import com.caldano.gritty.ui.launcher.LaunchActivity
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import app.analytics.DispatcherProvider
import app.analytics.MixpanelTracker
import app.di2.ConfigCatModule
import app.di2.WorkerFactoryModule
import app.featureflags.FeatureFlagStore
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.data.result
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.widgets.WidgetAutoUpdateWorkerFactory
import com.caldano.gritty.widgets.WidgetAutoUpdateWorkerFactoryImpl
import com.caldano.gritty.widgets.WidgetViewModelFactory
import com.caldano.gritty.workmanager.ClassNotificationWorker
import com.caldano.gritty.workmanager.FeatureFlagWorker
import org.robolectric.Shadows.shadowOf

/**
 * The signed-in member's app as far as the background jobs see it, built through the app's own
 * factories and modules (there is no Dagger component yet): the account repository, the widget
 * updater, and the WorkManager's worker factory. The theme is loaded as LaunchActivity loads it.
 */
class BackgroundJobs {
    val data = DataLayer().also { it.signIn() }
    val context = data.context
    val tenant = TenantConfigRepository(data.preferences, data.gson)
    val mixpanel = MixpanelTracker(context, "token", false, tenant, data.settings.userSettings)
    val flags = FeatureFlagStore(ConfigCatModule().provideConfigCatClient(context.resources), data.preferences)
    val accounts = AccountRepository(
        context, data.appConfigApi, data.marianaApi, data.consentApi, data.settings, context.resources,
        data.theme, data.database, mixpanel, flags,
    )
    val widgetUpdater = WidgetViewModelFactory.newInstance(
        DispatcherProvider(), accounts, data.preferences, data.authStateManager, data.gson, data.theme,
    )

    /** AppWorkerFactory as WorkerFactoryModule provides it (the workers' assisted factories written out by hand). */
    val workerFactory = WorkerFactoryModule().provideWorkerFactory(
        object : FeatureFlagWorker.FeatureFlagWorkerFactory {
            override fun create(workerParams: androidx.work.WorkerParameters, context: android.content.Context) =
                FeatureFlagWorker(workerParams, context, flags, tenant)
        },
        object : ClassNotificationWorker.ClassNotificationWorkerFactory {
            override fun create(workerParams: androidx.work.WorkerParameters, context: android.content.Context, roomDatabase: com.caldano.gritty.room.AppDatabase) =
                ClassNotificationWorker(workerParams, context, roomDatabase, accounts)
        },
        WidgetAutoUpdateWorkerFactoryImpl.create(WidgetAutoUpdateWorkerFactory.create { widgetUpdater }).get(),
        data.database,
    )

    init {
        AppConfigRepository(data.appConfigApi, data.theme).fetchTheme().result()
        // The screens the widget and the notifications open (until the manifest declares them).
        listOf(HomeActivity::class.java, ScheduleActivity::class.java, ReservationDetailsActivity::class.java, LaunchActivity::class.java)
            .forEach { shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, it)) }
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
