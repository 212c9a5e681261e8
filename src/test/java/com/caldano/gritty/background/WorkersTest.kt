package com.caldano.gritty.background

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import stubs.launcher.Device
import app.di2.ConfigCatModule
import app.featureflags.FeatureFlagStore
import app.survey.ClassNotificationEntity
import com.caldano.gritty.data.await
import com.caldano.gritty.widgets.TodayClassWidget
import com.caldano.gritty.widgets.WidgetAutoUpdateWorker
import com.caldano.gritty.workmanager.ClassNotificationWorker
import com.caldano.gritty.workmanager.FeatureFlagWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The WorkManager started from GrittyApplication's configuration (the graph's AppWorkerFactory)
 * running the feature-flag refresh and the class-notification sync that LaunchActivity enqueues at
 * the app's start, and the widget's auto-update.
 */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {

    private val app = BackgroundJobs()
    private val db = app.data.database

    @After
    fun leave() = Device.leaveAll()

    @Test
    fun theStartsWorkersAndTheWidgetsRunThroughTheAppsFactoryAndDoTheirWork() {
        // A reminder of a reservation the member no longer has, and one of a booked class.
        val later = System.currentTimeMillis() + 3_600_000
        await {
            db.classNotificationDao.insert(ClassNotificationEntity(7001, "Gone", later, 1, "standard", "reminder", 0, 0, "Flatiron"))
            db.classNotificationDao.insert(ClassNotificationEntity(6006, "Power Flow", later, 1, "standard", "reminder", 0, 0, "Brooklyn"))
        }
        val widgets = shadowOf(AppWidgetManager.getInstance(app.context))
        widgets.bindAppWidgetId(1, ComponentName(app.context, TodayClassWidget::class.java))

        // The start: once its loads are done, LaunchActivity enqueues the flags' refresh and the class-notification sync.
        Device().launch()
        val workManager = WorkManager.getInstance(app.context)
        val widget = OneTimeWorkRequest.Builder(WidgetAutoUpdateWorker::class.java).build()
        workManager.enqueue(widget)

        // A worker the factory did not build would fail: none has WorkManager's default constructor.
        fun states() = listOf(FeatureFlagWorker::class.java, ClassNotificationWorker::class.java)
            .flatMap { workManager.getWorkInfosByTag(it.name).get() }.map { it.state } + workManager.getWorkInfoById(widget.id).get()!!.state
        eventually { states().size == 3 && states().all { it.isFinished } }
        assertEquals(List(3) { WorkInfo.State.SUCCEEDED }, states())
        // The flags were fetched, evaluated for the studio's schema (showYIM is on for "gritty" only) and kept.
        assertTrue(FeatureFlagStore(ConfigCatModule().provideConfigCatClient(app.context.resources), app.data.preferences).getShowYIMDialog())
        assertEquals(listOf(6006), await { db.classNotificationDao.getAllNotifications() }.map { it.reservationId })
        eventually { widgets.getViewFor(1) != null }
    }
}
