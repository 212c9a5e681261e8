package com.caldano.gritty.widgets

import analytics.parseToShortTime
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RemoteViews
import com.caldano.gritty.R
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.logging.AppLogger
/**
 * Shows the log-in prompt in place of class details and binds the widget click to the log-in
 * action.
 */
internal class LoginWidgetUpdate(val views: RemoteViews, val context: Context, val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke() = coroutineScope {

        // The async is awaited at once, so the download runs before any view change. If it throws,
        // coroutineScope rethrows, no view is touched and updateAppWidget never runs.
        val classImage = async {
            LoginBitmapLoad(updater)()
        }.await()

        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.progressBar, View.GONE)
        // INVISIBLE keeps the class detail views' layout space, while GONE on the progress bar
        // removes it entirely.
        views.setViewVisibility(R.id.classTime, View.INVISIBLE)
        views.setViewVisibility(R.id.nameAndTime, View.INVISIBLE)
        views.setViewVisibility(R.id.instructor, View.INVISIBLE)
        views.setViewVisibility(R.id.buttonReserveClass, View.INVISIBLE)
        views.setViewVisibility(R.id.location, View.INVISIBLE)

        views.setTextViewText(
            R.id.noClassText,
            context.getResources().getString(R.string.text_log_into_app)
        )
        views.setViewVisibility(R.id.noClassText, View.VISIBLE)
        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)

        AppLogger.log {
            "set widget to login"
        }

        WidgetAction.LogInClickAction.bindLoginClick(context, views)

        // Instruct the widget manager to update the widget
        val thisWidget = ComponentName(context, TodayClassWidget::class.java)
        val manager = AppWidgetManager.getInstance(context)

        // Gets all instances of your app widget that currently exist
        var widgetIds: IntArray? = null
        // A failure reading the ids is swallowed so the login view is still pushed, with widgetIds
        // left null.
        try {
            widgetIds = manager.getAppWidgetIds(thisWidget)
        } catch (e: Throwable) {
            // widgetIds stays null when the ids can't be read
        }

        AppLogger.log {
            "update widget display, not logged in"
        }
        // Unlike the other states, this pushes the view to every TodayClassWidget instance rather
        // than to one appWidgetId.
        manager.updateAppWidget(widgetIds, views)
    }
}

internal class LoginBitmapLoad(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        // Keeps the blocking network read and decode on the IO pool, off the caller's thread.
        return withContext(Dispatchers.IO) {
            LoginBitmapDownload(updater)()
        }
    }
}

internal class LoginBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        // URL throws MalformedURLException for a malformed stored image URL, and that escapes to
        // the caller. decodeStream returns null when the bytes are not a decodable image, and the
        // null is passed straight to setImageViewBitmap.
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return BitmapFactory.decodeStream(connection.getInputStream())
    }
}

/**
 * Fills the widget with the checked-in class's time, name, instructor and location, and binds the
 * reserve button to classId.
 */
internal class CheckedInWidgetUpdate(val views: RemoteViews, val context: Context, val classId: String?, val appWidgetManager: AppWidgetManager, val appWidgetId : Int, val updater: TodayClassWidgetUpdater, val startTime: String, val className: String, val instructor: String, val location: String)  {
    suspend operator fun invoke() = coroutineScope {
        val classImage = async {
            CheckedInBitmapLoad(updater)()
        }.await()

        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.noClassText, View.INVISIBLE)

        views.setTextViewText(R.id.classTime, parseToShortTime(startTime))
        views.setTextViewText(R.id.nameAndTime, className)
        views.setTextViewText(R.id.instructor, instructor)
        views.setTextViewText(R.id.location, location)

        // The string must match the View method name exactly, since RemoteViews applies it by
        // name. The checked-in and no-class states use different backgrounds for the same button.
        views.setInt(R.id.buttonReserveClass, "setBackgroundResource", R.drawable.bg_class_widget)
        views.setViewVisibility(R.id.classTime, View.VISIBLE)
        views.setViewVisibility(R.id.nameAndTime, View.VISIBLE)
        views.setViewVisibility(R.id.instructor, View.VISIBLE)
        views.setViewVisibility(R.id.location, View.VISIBLE)
        views.setViewVisibility(R.id.progressBar, View.VISIBLE)
        views.setViewVisibility(R.id.buttonReserveClass, View.VISIBLE)

        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)
        WidgetAction.UserCheckedInAction.bindReservationClick(context, views, classId)

        AppLogger.log {
            "update widget display, user checked in"
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}

internal class CheckedInBitmapLoad(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        return withContext(Dispatchers.IO) {
            CheckedInBitmapDownload(updater)()
        }
    }
}

internal class CheckedInBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return BitmapFactory.decodeStream(connection.getInputStream())    }
}

/**
 * Hides the class details and shows the no-more-classes-today message, with the click bound to
 * home.
 */
internal class NoMoreClassWidgetUpdate(val views: RemoteViews, val context: Context,  val appWidgetManager: AppWidgetManager, val appWidgetId : Int, val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke() = coroutineScope {
        val classImage = async {
            NoMoreClassBitmapLoad(updater)()
        }.await()

        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.classTime, View.INVISIBLE)
        views.setViewVisibility(R.id.nameAndTime, View.INVISIBLE)
        views.setViewVisibility(R.id.instructor, View.INVISIBLE)
        views.setViewVisibility(R.id.buttonReserveClass, View.INVISIBLE)

        views.setTextViewText(R.id.noClassText, context.getResources().getString(R.string.text_no_classes_today))
        views.setViewVisibility(R.id.noClassText, View.VISIBLE)
        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)

        WidgetAction.NoMoreClassTodayAction.bindHomeClick(context, views)

        AppLogger.log {
            "update widget display, no more class today"
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
internal class NoMoreClassBitmapLoad(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        return withContext(Dispatchers.IO) {
            NoMoreClassBitmapDownload(updater)()
        }
    }
}

internal class NoMoreClassBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return BitmapFactory.decodeStream(connection.getInputStream())
    }
}

/**
 * Shows the no-classes message with a reserve-a-class call to action on the reserve button.
 */
internal class NoClassWidgetUpdate(val views: RemoteViews, val context: Context,  val appWidgetManager: AppWidgetManager, val appWidgetId : Int, val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke() = coroutineScope {
        val classImage = async { WidgetBitmapDownload(updater)() }.await()


        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.classTime, View.INVISIBLE)
        views.setViewVisibility(R.id.instructor, View.INVISIBLE)
        views.setViewVisibility(R.id.progressBar, View.GONE)
        views.setViewVisibility(R.id.noClassText, View.INVISIBLE)

        // The no-class state reuses the nameAndTime and location text views for the message and
        // the call to action.
        views.setTextViewText(R.id.nameAndTime, context.getResources().getString(R.string.text_no_classes_today))
        views.setTextViewText(R.id.location, context.getResources().getString(R.string.widget_reserve_a_class_cta))

        views.setInt(R.id.buttonReserveClass, "setBackgroundResource", R.drawable.bg_class_widget_no_class)
        views.setViewVisibility(R.id.nameAndTime, View.VISIBLE)
        views.setViewVisibility(R.id.location, View.VISIBLE)
        views.setViewVisibility(R.id.buttonReserveClass, View.VISIBLE)
        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)

        WidgetAction.ReserveSpotClickAction.bindHomeClick(context, views)
        AppLogger.log {
            "update widget display, no class today"
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}

internal class WidgetBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return BitmapFactory.decodeStream(connection.getInputStream())
    }
}
