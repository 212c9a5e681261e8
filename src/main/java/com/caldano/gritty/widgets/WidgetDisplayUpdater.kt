/*
 * Draws the in-session state of the today-class widget. It loads the studio bitmap on the IO
 * dispatcher, fills the RemoteViews with the class time, location, name and a fixed happening-now
 * message, and points the click at the reservation details screen via ClassInSessionAction. It
 * then pushes the views to one widget id. All data arrives through the constructor, so each
 * instance renders one class for one widget.
 */
package com.caldano.gritty.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.analytics.parseToShortTime
import com.caldano.gritty.R
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class WidgetDisplayUpdater(
    private val views: RemoteViews,
    private val context: Context,
    private val reservationId: String,
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int,
    private val widgetManager: TodayClassWidgetUpdater,
    private val startTime: String,
    private val location: String,
    private val className: String,
) {
    private fun logWidgetUpdateMessage(): String =
        "update widget display, ongoing class"

    suspend fun updateDisplay(scope: CoroutineScope) {
        // Load the studio image off the main thread.
        val bitmap = scope.async {
            withContext(Dispatchers.IO) {
                widgetManager.loadStudioBitmap()
            }
        }.await()

        views.apply {
            setImageViewBitmap(R.id.widgetStudioImageView, bitmap)

            setViewVisibility(R.id.contentLoadingProgressBar, View.GONE)
            setViewVisibility(R.id.widgetLoginContainer, View.INVISIBLE)
            setTextViewText(
                R.id.classTimeTextView,
                startTime.parseToShortTime()
            )
            setTextViewText(R.id.locationNameTextView, location)
            setTextViewText(R.id.classNameTextView, className)
            setTextViewText(R.id.classInfoTextView, context.resources.getString(R.string.your_class_is_happening_now))
            // RemoteViews cannot set a background directly, so setInt calls the view's
            // setBackgroundResource by name.
            setInt(R.id.checkInStatusTextView, "setBackgroundResource", R.drawable.widget_in_session_mark)

            setViewVisibility(R.id.classTimeTextView, View.VISIBLE)
            setViewVisibility(R.id.locationNameTextView, View.VISIBLE)
            setViewVisibility(R.id.classNameTextView, View.VISIBLE)
            setViewVisibility(R.id.checkInStatusTextView, View.VISIBLE)
            setViewVisibility(R.id.classInfoTextView, View.VISIBLE)
            setViewVisibility(R.id.homeClickContainer, View.VISIBLE)
        }

        // The click binding must come before updateAppWidget, because it becomes part of the views
        // pushed next; reordering would ship the layout without the click.
        WidgetAction.ClassInSessionAction.bindReservationClick(context, views, reservationId)
        AppLogger.logInfo { logWidgetUpdateMessage() }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
