package com.caldano.gritty.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RemoteViews
import com.google.gson.reflect.TypeToken
import com.caldano.gritty.R
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.logging.AppLogger
import util.parseToShortTime

class TodayClassWidgetUpdater(
    private val themePersistence: WidgetThemePersistence
) {

    /**
     * Fills the widget for a day with several classes: background image, the shown class's
     * details, and either a status chip or a count of the other classes.
     */
    suspend fun WidgetMultipleClassesUpdate.runSuspend(scope: CoroutineScope) {
        // The image is awaited before any view is set. A null bitmap from a failed decode is still
        // passed to the image view.
        val imageUrlBitmap = scope.async { FetchWidgetBitmap(updater).runSuspend() }.await()
        views.setImageViewBitmap(R.id.widget_bg_image, imageUrlBitmap)

        // Hide the status chip, the "is you" marker and the action text first, so a branch below
        // re-shows only the parts that apply to this status.
        views.setViewVisibility(R.id.reservation_status_background, View.INVISIBLE)
        views.setViewVisibility(R.id.widget_is_you, View.GONE)
        views.setViewVisibility(R.id.widget_book_it_text, View.INVISIBLE)

        views.setTextViewText(
            R.id.classTime_label, classTime.parseToShortTime()
        )
        views.setTextViewText(R.id.classNME_label, className)
        views.setTextViewText(R.id.instructor_label, instructorName)

        // Status is matched by exact string. Any value other than "Done" or "Enabled" falls
        // through to the extra-classes line instead of the status chip.
        if (status == "Done") {
            views.setViewVisibility(R.id.widget_happening_in_10, View.INVISIBLE)
            views.setViewVisibility(R.id.reservation_status_background, View.VISIBLE)
            views.setViewVisibility(R.id.widget_is_you, View.VISIBLE)
            views.setViewVisibility(R.id.widget_book_it_text, View.VISIBLE)
            // The caller's label is shown here, while "Enabled" shows the fixed widget text.
            views.setTextViewText(R.id.widget_book_it_text, actionLabel)
            views.setInt(
                R.id.reservation_status_background,
                "setBackgroundResource",
                R.drawable.bg_widget_status_book_it_green
            )
        } else if (status == "Enabled") {
            views.setViewVisibility(R.id.widget_happening_in_10, View.INVISIBLE)
            views.setViewVisibility(R.id.reservation_status_background, View.VISIBLE)
            views.setViewVisibility(R.id.widget_book_it_text, View.VISIBLE)
            views.setTextViewText(
                R.id.widget_book_it_text, context.resources.getString(R.string.widget_text)
            )
            views.setInt(
                R.id.reservation_status_background,
                "setBackgroundResource",
                R.drawable.bg_widget_status_book_it
            )
        } else {
            // The shown class is not counted, so three entries give 2 and one entry gives 0. The
            // count is passed as both the plural quantity and the format argument.
            val moreClasses = classes.size - 1
            val moreClassesText = context.resources.getQuantityString(
                R.plurals.joined_class_template, moreClasses, moreClasses
            )
            views.setTextViewText(R.id.widget_happening_in_10, moreClassesText)
            views.setViewVisibility(R.id.widget_happening_in_10, View.VISIBLE)
        }
        views.setViewVisibility(R.id.classTime_label, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_label, View.VISIBLE)
        views.setViewVisibility(R.id.instructor_label, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_time, View.VISIBLE)
        WidgetAction.MoreClassTodayClickAction.bindReservationClick(
            context, views, reservationId
        )

        AppLogger.verbose { "update widget display, multiple classes" }
        // All settings above only take effect when pushed here, so this call stays last.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Fills the widget before check-in opens: class details only, with no status chip or
     * extra-classes line.
     */
    suspend fun WidgetBeforeCheckInUpdate.runSuspend(scope: CoroutineScope) {
        val imageUrlBitmap = scope.async { FetchWidgetBitmap(updater).runSuspend() }.await()
        views.setImageViewBitmap(R.id.widget_bg_image, imageUrlBitmap)

        views.setViewVisibility(R.id.reservation_status_background, View.INVISIBLE)
        views.setViewVisibility(R.id.widget_is_you, View.GONE)
        views.setViewVisibility(R.id.widget_book_it_text, View.INVISIBLE)
        views.setViewVisibility(R.id.widget_happening_in_10, View.INVISIBLE)

        views.setTextViewText(R.id.classTime_label, classTime.parseToShortTime())
        views.setTextViewText(R.id.classNME_label, className)
        views.setTextViewText(R.id.instructor_label, instructorName)

        views.setViewVisibility(R.id.classTime_label, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_label, View.VISIBLE)
        views.setViewVisibility(R.id.instructor_label, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_time, View.VISIBLE)

        WidgetAction.UserCheckedInAction.bindReservationClick(
            context, views, reservationId
        )
        AppLogger.verbose { "update widget display, before check in open" }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Fills the widget once check-in is open: class details plus the status chip with the fixed
     * widget text.
     */
    suspend fun WidgetCheckInUpdate.runSuspend(scope: CoroutineScope) {
        val imageUrlBitmap = scope.async { FetchWidgetBitmap(updater).runSuspend() }.await()
        views.setImageViewBitmap(R.id.widget_bg_image, imageUrlBitmap)

        views.setViewVisibility(R.id.widget_is_you, View.GONE)
        views.setViewVisibility(R.id.widget_happening_in_10, View.INVISIBLE)

        views.setTextViewText(R.id.classTime_label, classTime.parseToShortTime())
        views.setTextViewText(R.id.classNME_label, className)
        views.setTextViewText(R.id.instructor_label, instructorName)
        views.setTextViewText(
            R.id.widget_book_it_text, context.resources.getString(R.string.widget_text)
        )

        views.setInt(
            R.id.reservation_status_background,
            "setBackgroundResource",
            R.drawable.bg_widget_status_book_it
        )

        views.setViewVisibility(R.id.classTime_label, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_label, View.VISIBLE)
        views.setViewVisibility(R.id.instructor_label, View.VISIBLE)
        views.setViewVisibility(R.id.widget_book_it_text, View.VISIBLE)
        views.setViewVisibility(R.id.reservation_status_background, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_time, View.VISIBLE)

        // Taps on this state go to the check-in action for the same reservation.
        WidgetAction.CheckInNowAction.bindReservationClick(context, views, reservationId)

        AppLogger.verbose { "update widget display, check in open" }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    // Gson type for a list of integers
    class IntegerListTypeToken : TypeToken<List<Int>>()

    /**
     * Inputs for the multiple-classes layout. Only the size of classes is read.
     */
    class WidgetMultipleClassesUpdate(
        val views: RemoteViews,
        val context: Context,
        val reservationId: String,
        val appWidgetManager: AppWidgetManager,
        val appWidgetId: Int,
        val updater: TodayClassWidgetUpdater,
        val classTime: String,
        val className: String,
        val instructorName: String,
        val status: String,
        val actionLabel: String,
        val classes: List<Int>,
    )

    class WidgetBeforeCheckInUpdate(
        val views: RemoteViews,
        val context: Context,
        val reservationId: String,
        val appWidgetManager: AppWidgetManager,
        val appWidgetId: Int,
        val updater: TodayClassWidgetUpdater,
        val classTime: String,
        val className: String,
        val instructorName: String,
    )

    class WidgetCheckInUpdate(
        val views: RemoteViews,
        val context: Context,
        val reservationId: String,
        val appWidgetManager: AppWidgetManager,
        val appWidgetId: Int,
        val updater: TodayClassWidgetUpdater,
        val classTime: String,
        val className: String,
        val instructorName: String,
    )

    class FetchWidgetBitmap(
        private val updater:TodayClassWidgetUpdater
    ) {

        // Downloads the background image off the main thread
        suspend fun runSuspend(): Bitmap? = withContext(Dispatchers.IO) {
            DecodeWidgetBitmap(updater).runSuspend()
        }

        class DecodeWidgetBitmap(
            private val updater: TodayClassWidgetUpdater
        ) {

            fun runSuspend(): Bitmap? {
                // The image URL is read from theme persistence on every fetch, so a changed theme
                // is picked up on the next update.
                val connection = URL(updater.themePersistence.imageUrl()).openConnection()
                // BitmapFactory returns null when the stream is not a decodable image. Connection
                // and read errors are thrown to the caller.
                return BitmapFactory.decodeStream(connection.getInputStream())
            }
        }
    }
}
