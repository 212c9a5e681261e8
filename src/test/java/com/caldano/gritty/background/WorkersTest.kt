package com.caldano.gritty.background

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.di2.ConfigCatModule
import app.featureflags.FeatureFlagStore
import app.survey.ClassNotificationEntity
import com.caldano.gritty.data.await
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.widgets.TodayClassWidget
import com.caldano.gritty.widgets.WidgetAutoUpdateWorker
import com.caldano.gritty.workmanager.ClassNotificationWorker
import com.caldano.gritty.workmanager.FeatureFlagWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The WorkManager started from GrittyApplication's configuration (the graph's AppWorkerFactory)
 * running the feature-flag refresh and the class-notification sync that LaunchActivity enqueues,
 * and the widget's auto-update.
 */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {

    private val app = BackgroundJobs()
    private val db = app.data.database

    @Test
    fun eachWorkerRunsThroughTheAppsFactoryAndDoesItsWork() {
        val workManager = app.workManager()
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

        // A worker the factory did not build would fail: none has WorkManager's default constructor.
        val work = listOf(FeatureFlagWorker::class.java, ClassNotificationWorker::class.java, WidgetAutoUpdateWorker::class.java)
            .map { OneTimeWorkRequest.Builder(it).build() }
        workManager.enqueue(work)

        eventually { work.all { workManager.getWorkInfoById(it.id).get()!!.state.isFinished } }
        assertEquals(work.map { WorkInfo.State.SUCCEEDED }, work.map { workManager.getWorkInfoById(it.id).get()!!.state })
        // The flags were fetched, evaluated for the schema (showYIM is on for "gritty" only) and kept.
        assertTrue(FeatureFlagStore(ConfigCatModule().provideConfigCatClient(app.context.resources), app.data.preferences).getShowYIMDialog())
        assertEquals(listOf(6006), await { db.classNotificationDao.getAllNotifications() }.map { it.reservationId })
        eventually { widgets.getViewFor(1) != null }
    }
}
