package com.caldano.gritty.background

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.survey.ClassNotificationEntity
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.data.await
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.widgets.TodayClassWidget
import com.caldano.gritty.widgets.WidgetAutoUpdateScheduler
import com.caldano.gritty.workmanager.ClassNotificationWorker
import com.caldano.gritty.workmanager.FeatureFlagWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The WorkManager running with the app's worker factory: the feature-flag refresh and the
 * class-notification sync as LaunchActivity enqueues them, and the widget's periodic auto-update as
 * WidgetAutoUpdateScheduler enqueues it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class WorkersTest {

    private val app = BackgroundJobs()
    private val db = app.data.database

    @Test
    fun eachWorkerRunsThroughTheAppsFactoryAndDoesItsWork() {
        // One WorkManager per test: the library keeps its instance in a static.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app.context, Configuration.Builder().setWorkerFactory(app.workerFactory).build())
        val workManager = WorkManager.getInstance(app.context)
        // The studio's schema, as LaunchActivity keeps the tenant config.
        app.data.preferences.openPreferences(app.data.preferences.configPrefsName).edit()
            .putString(TenantConfigRepository.schemaNameKey, "gritty").commit()
        // A reminder of a reservation the member no longer has, and one of a booked class.
        val later = System.currentTimeMillis() + 3_600_000
        await {
            db.classNotificationDao.insert(ClassNotificationEntity(7001, "Gone", later, 1, "standard", "reminder", 0, 0, "Flatiron"))
            db.classNotificationDao.insert(ClassNotificationEntity(6006, "Power Flow", later, 1, "standard", "reminder", 0, 0, "Brooklyn"))
        }
        val widgets = shadowOf(AppWidgetManager.getInstance(app.context))
        widgets.bindAppWidgetId(1, ComponentName(app.context, TodayClassWidget::class.java))

        val flags = OneTimeWorkRequestBuilder<FeatureFlagWorker>().build()
        val sync = OneTimeWorkRequestBuilder<ClassNotificationWorker>().build()
        workManager.enqueue(listOf(flags, sync))
        WidgetAutoUpdateScheduler.scheduleAutoUpdate()

        eventually { listOf(flags, sync).all { workManager.getWorkInfoById(it.id).get()!!.state.isFinished } }
        // The flags were fetched and evaluated for the schema (showYIM is on for "gritty" only).
        assertTrue(app.flags.getShowYIMDialog())
        assertEquals(listOf(6006), await { db.classNotificationDao.getAllNotifications() }.map { it.reservationId })
        assertTrue(WidgetAutoUpdateScheduler.isAutoUpdateEnqueued())
        eventually { widgets.getViewFor(1) != null }
    }
}
