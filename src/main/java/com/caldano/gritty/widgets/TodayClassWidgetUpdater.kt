/*
 * Keeps the home-screen class widget in step with the signed-in user's reservations for today and
 * with alarms that fire around each class. refreshWidget and updateWidgetState are the entry
 * points. They choose between a logged-out display, a class-in-session display and the normal
 * path. The normal path fetches reservations once per widget id, keeps only today's, and branches
 * on their count and check-in status into one of several renderer classes. Each renderer runs in a
 * fresh IO coroutine, downloads the theme's background image first, then fills a RemoteViews of
 * the shared layout and hands it to AppWidgetManager. Shared state lives in widgetState, which
 * gates fetching, and in the default preferences, which hold the booked-today flag, the alarm
 * request codes read by cancelScheduledAlarms and the class-in-session snapshot read back by
 * updateWidgetState.
 */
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.logging.AppLogger
import app.analytics.parseToShortTime
import android.content.ComponentName
import java.net.URLConnection
import java.io.IOException
import kotlinx.coroutines.coroutineScope
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import app.auth.AuthStateManager
import com.google.gson.Gson
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.Reservation
import java.time.LocalDate
import java.time.LocalTime
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import javax.inject.Inject
import org.joda.time.DateTime
import app.membership.isWithinGeoCheckIn
import app.analytics.AlarmScheduler
import app.analytics.DispatcherPair
import app.analytics.PreferencesProvider
import app.analytics.alarmManager
import app.analytics.formatFullDate
import app.analytics.parseToFullDate


/**
 * Renders the logged-out state. It takes no appWidgetId, so it looks up and updates every instance
 * of TodayClassWidget at once instead of a single widget.
 */
internal class LoginWidgetUpdate(val views: RemoteViews, val context: Context, val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke() = coroutineScope {

        // The async is awaited straight away, so the image download finishes or throws before any
        // view is touched. An IOException here ends the coroutine before updateAppWidget runs,
        // which leaves the widget showing what it showed before.
        val classImage = async {
            LoginBitmapLoad(updater)()
        }.await()

        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.progressBar, View.GONE)
        // INVISIBLE keeps each class field's space in the layout while hiding it, whereas GONE on
        // the progress bar removes it from layout entirely.
        views.setViewVisibility(R.id.classTime, View.INVISIBLE)
        views.setViewVisibility(R.id.nameAndTime, View.INVISIBLE)
        views.setViewVisibility(R.id.instructor, View.INVISIBLE)
        views.setViewVisibility(R.id.buttonReserveClass, View.INVISIBLE)
        views.setViewVisibility(R.id.location, View.INVISIBLE)

        // The login prompt reuses the noClassText view, which is why that view is made visible
        // right after.
        views.setTextViewText(
            R.id.noClassText,
            context.getResources().getString(R.string.text_log_into_app)
        )
        views.setViewVisibility(R.id.noClassText, View.VISIBLE)
        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)

        AppLogger.log {
            "set widget to login"
        }

        // Binds the tap target to the login action on the same RemoteViews before it is pushed, so
        // the click and the new content arrive together.
        WidgetAction.LogInClickAction.bindLoginClick(context, views)

        // Instruct the widget manager to update the widget
        val thisWidget = ComponentName(context, TodayClassWidget::class.java)
        // The ids come from the ComponentName rather than from the caller because this renderer is
        // not tied to one widget id.
        val manager = AppWidgetManager.getInstance(context)

        // Gets all instances of your app widget that currently exist
        var widgetIds: IntArray? = null
        try {
            widgetIds = manager.getAppWidgetIds(thisWidget)
        } catch (e: Throwable) {
            // widgetIds stays null when the ids can't be read
        }

        AppLogger.log {
            "update widget display, not logged in"
        }
        // Pushes the same RemoteViews to every id read above.
        manager.updateAppWidget(widgetIds, views)
    }
}

/**
 * Moves the blocking download onto Dispatchers.IO so the caller's coroutine may sit on any
 * dispatcher.
 */
internal class LoginBitmapLoad(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        return withContext(Dispatchers.IO) {
            LoginBitmapDownload(updater)()
        }
    }
}

/**
 * Opens a connection to the theme's image URL and decodes the whole response into a Bitmap. `use`
 * closes the stream even when decoding throws. BitmapFactory.decodeStream returns null for data it
 * cannot decode, and a network failure surfaces as an IOException to the launching coroutine.
 */
internal class LoginBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return connection.getInputStream().use { BitmapFactory.decodeStream(it) }
    }
}

/**
 * Renders a single class the user has already checked into. Arguments are bound by position, so
 * callers must pass the class fields in the constructor's order: start time, class name,
 * instructor, location.
 */
internal class CheckedInWidgetUpdate(val views: RemoteViews, val context: Context, val classId: String, val appWidgetManager: AppWidgetManager, val appWidgetId : Int, val updater: TodayClassWidgetUpdater, val startTime: String, val className: String, val instructor: String, val location: String)  {
    suspend operator fun invoke() = coroutineScope {
        // The image is awaited before any view change, so a failed download leaves the widget
        // untouched.
        val classImage = async {
            CheckedInBitmapLoad(updater)()
        }.await()

        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.noClassText, View.INVISIBLE)

        // The raw start time is shortened for display by the app's parseToShortTime helper.
        views.setTextViewText(R.id.classTime, startTime.parseToShortTime())
        views.setTextViewText(R.id.nameAndTime, className)
        views.setTextViewText(R.id.instructor, instructor)
        views.setTextViewText(R.id.location, location)

        // RemoteViews cannot hold a Drawable directly. setInt instead names the view's
        // setBackgroundResource method, which runs with the drawable id when the host applies the
        // views.
        views.setInt(R.id.buttonReserveClass, "setBackgroundResource", R.drawable.bg_class_widget)
        // All four class fields and the button are shown together, undoing any INVISIBLE state
        // left by the login or no-class renderers on the same layout.
        views.setViewVisibility(R.id.classTime, View.VISIBLE)
        views.setViewVisibility(R.id.nameAndTime, View.VISIBLE)
        views.setViewVisibility(R.id.instructor, View.VISIBLE)
        views.setViewVisibility(R.id.location, View.VISIBLE)
        views.setViewVisibility(R.id.progressBar, View.GONE)
        views.setViewVisibility(R.id.buttonReserveClass, View.VISIBLE)

        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)
        // The click carries classId so the tap opens that reservation.
        WidgetAction.UserCheckedInAction.bindReservationClick(context, views, classId)

        AppLogger.log {
            "update widget display, user checked in"
        }
        // Only the one widget this renderer was built for is updated.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}

/**
 * Same IO hop as LoginBitmapLoad, for the checked-in renderer.
 */
internal class CheckedInBitmapLoad(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        return withContext(Dispatchers.IO) {
            CheckedInBitmapDownload(updater)()
        }
    }
}

/**
 * Same download as LoginBitmapDownload: a blocking fetch and decode of the theme image, with the
 * stream closed by `use`.
 */
internal class CheckedInBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return connection.getInputStream().use { BitmapFactory.decodeStream(it) }
    }
}

/**
 * Renders the state where the user booked a class today but none is left. It shows the no-classes
 * text and a tap that goes home.
 */
internal class NoMoreClassWidgetUpdate(val views: RemoteViews, val context: Context,  val appWidgetManager: AppWidgetManager, val appWidgetId : Int, val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke() = coroutineScope {
        val classImage = async {
            NoMoreClassBitmapLoad(updater)()
        }.await()

        // The image is set first; the class fields and reserve button are then hidden so only the
        // message remains.
        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.classTime, View.INVISIBLE)
        views.setViewVisibility(R.id.nameAndTime, View.INVISIBLE)
        views.setViewVisibility(R.id.instructor, View.INVISIBLE)
        views.setViewVisibility(R.id.buttonReserveClass, View.INVISIBLE)

        // The text comes from resources each time, so it follows the device language at render
        // time.
        views.setTextViewText(R.id.noClassText, context.getResources().getString(R.string.text_no_classes_today))
        views.setViewVisibility(R.id.noClassText, View.VISIBLE)
        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)

        // The home click replaces whatever click the layout held before.
        WidgetAction.NoMoreClassTodayAction.bindHomeClick(context, views)

        AppLogger.log {
            "update widget display, no more class today"
        }
        // Only the given widget id is refreshed.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
/**
 * IO hop for the no-more-class renderer's image download.
 */
internal class NoMoreClassBitmapLoad(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        return withContext(Dispatchers.IO) {
            NoMoreClassBitmapDownload(updater)()
        }
    }
}

/**
 * Blocking fetch and decode of the theme image, as in the other download classes.
 */
internal class NoMoreClassBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return connection.getInputStream().use { BitmapFactory.decodeStream(it) }
    }
}

/**
 * Renders the state where nothing was booked today. Instead of noClassText it reuses nameAndTime
 * and location to carry the no-classes message and the reserve call to action, shown on the
 * no-class button background.
 */
internal class NoClassWidgetUpdate(val views: RemoteViews, val context: Context,  val appWidgetManager: AppWidgetManager, val appWidgetId : Int, val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke() = coroutineScope {
        // No withContext here. The blocking download still runs off the main thread because
        // showNoClassWidget launches this renderer on Dispatchers.IO.
        val classImage = async { WidgetBitmapDownload(updater)() }.await()


        views.setImageViewBitmap(R.id.imageView, classImage)
        views.setViewVisibility(R.id.classTime, View.INVISIBLE)
        views.setViewVisibility(R.id.instructor, View.INVISIBLE)
        views.setViewVisibility(R.id.progressBar, View.GONE)
        // noClassText is hidden because the message is shown in nameAndTime instead.
        views.setViewVisibility(R.id.noClassText, View.INVISIBLE)

        views.setTextViewText(R.id.nameAndTime, context.getResources().getString(R.string.text_no_classes_today))
        views.setTextViewText(R.id.location, context.getResources().getString(R.string.widget_reserve_a_class_cta))

        // The no-class background tells this state apart from the booked states, which use
        // bg_class_widget.
        views.setInt(R.id.buttonReserveClass, "setBackgroundResource", R.drawable.bg_class_widget_no_class)
        views.setViewVisibility(R.id.nameAndTime, View.VISIBLE)
        views.setViewVisibility(R.id.location, View.VISIBLE)
        views.setViewVisibility(R.id.buttonReserveClass, View.VISIBLE)
        views.setViewVisibility(R.id.viewcontainer, View.VISIBLE)

        // The tap leads home, where a class can be reserved.
        WidgetAction.ReserveSpotClickAction.bindHomeClick(context, views)
        AppLogger.log {
            "update widget display, no class today"
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}

/**
 * Blocking fetch and decode of the theme image URL, called without an IO switch of its own.
 */
internal class WidgetBitmapDownload(val updater: TodayClassWidgetUpdater)  {
    suspend operator fun invoke(): Bitmap? {
        val connection: URLConnection = URL(updater.getThemePersistence().getImageUrl()).openConnection()
        return connection.getInputStream().use { BitmapFactory.decodeStream(it) }
    }
}

/**
 * Fixed log texts for the updater's AppLogger calls. Several return identical text; for example,
 * three of them all return "ApiState.Loading".
 */
private fun widgetStateLogoutLabel(): String = "WidgetState.LOGOUT"

private fun widgetStateNormalLabel(): String = "WidgetState.NORMAL"

private fun loggedOutLogMessage(): String = "widget: user is NOT logged in"

private fun loggedInLogMessage(): String = "widget: user is logged in"

private fun checkInAlarmLabel(): String = "set alarm for class checkIn start/end"

private fun upcomingAlarmLabel(): String = "set alarms for upcoming class"

private fun checkInSchedulingMessage(reservationId: String): String =
    "Scheduling ACTION_CLASS_CHECK_IN_STATE for reservationId: $reservationId"

private fun skipAlarmMessage(reservationId: String): String =
    "Skip scheduling alarm for reservationId: $reservationId"

private fun unhandledStatusMessage(): String = "update widget, not 'check in' and not 'pending'"

private fun singleClassTag(): String = "SINGLE_UPCOMING_CLASS"

private fun checkInStatusLabel(): String = "check in"

private fun pendingStatusLabel(): String = "pending"

private fun multipleClassesMessage(): String = "update widget, multiple classes"

private fun noMoreClassesMessage(): String = "no more classes today"

private fun noClassTodayMessage(): String = "no class today"

private fun checkedInMessage(): String = "update widget, the user checked in"

private fun checkInOpenMessage(): String = "update widget, check in open"

private fun beforeCheckInMessage(): String = "update widget, before check in open"

private fun loggedOutFetchSkippedMessage(): String = "user is logged out, no need to get reservations"

private fun loadingStateLabel(): String = "ApiState.Loading"

private fun successStateLabel(): String = "ApiState.Success"

private fun noReservationsMessage(): String = "no reservations for today"

private fun hasReservationsMessage(): String = "user has reservations for today"

private fun errorStateLabel(): String = "ApiState.Error"

private fun reservationStateLogMessage(state: ApiState<*>): String = "onEach: reservationsState=$state"

private fun checkInStateLogMessage(state: ApiState<*>): String = "onEach: reservationsState=$state"

private fun loadingCheckInLabel(): String = "ApiState.Loading"

private fun loadingCheckInStatusLabel(): String = "ApiState.Loading"


/**
 * Preference keys for the class-in-session snapshot. storeClassInSession writes them, and
 * updateWidgetState reads them back to redraw a running class after a refresh.
 */
const val CLASS_IN_SESSION = "class_in_session"
const val CLASS_IN_SESSION_RESERVATION_ID = "class_in_session_reservation_id"
const val CLASS_IN_SESSION_START_TIME = "class_in_session_start_time"
const val CLASS_IN_SESSION_END_TIME = "class_in_session_end_time"
const val CLASS_IN_SESSION_LOCATION = "class_in_session_location"
const val CLASS_IN_SESSION_CLASS_NAME = "class_in_session_class_name"

/**
 * Owns all widget decisions. Its public methods are called with a Context, and it hands itself to
 * each renderer so they can reach the theme's image URL.
 */
class TodayClassWidgetUpdater @Inject constructor(
    private val dispatcher: DispatcherPair,
    private val accountRepository: AccountRepository,
    private val preferenceHelper: PreferencesProvider,
    private val authManager: AuthStateManager,
    private val gson: Gson,
    private val themePersistence: ThemeSettings,
) {

    /**
     * Starts as LOGOUT, so loadTodayReservations fetches nothing until refreshWidget finds an auth
     * state or updateWidgetState is given NORMAL.
     */
    private var widgetState: WidgetLogoutMode = WidgetLogoutMode.LOGOUT

    /**
     * A background image that can't be fetched (offline, or the image host fails) leaves the
     * widget as it was instead of ending the app; any other failure still reaches the thread's
     * handler.
     */
    private val imageFailureHandler = CoroutineExceptionHandler { _, ex ->
        if (ex !is IOException) throw ex
        AppLogger.log { "widget image could not be loaded, ex=$ex" }
    }

    init {
        AppLogger.v()
    }


    /**
     * Keeps only reservations whose class starts today. A reservation with no location timezone or
     * no start date maps to null and is always dropped.
     */
    private fun filterTodayReservations(reservations: List<Reservation>): List<Reservation> {
        AppLogger.d()

        // Today is taken from the device clock through the same full-date formatting helper family
        // as the class side, so two strings are compared rather than instants.
        val today = DateTime(System.currentTimeMillis()).formatFullDate()
        return reservations.filter {
            // The timezone is only tested for presence; the start date is parsed without it.
            val timezone = it.scheduledClass.location?.timezone
            val classStartDate = it.scheduledClass.classEntity.startDate
            val classTodayFull =
                if (timezone != null && classStartDate != null) {
                    classStartDate.parseToFullDate()
                } else {
                    null
                }
            // For example, a class whose start date parses to the same full-date string as now is
            // kept, while one starting tomorrow, or one missing its location, is not.
            classTodayFull == today
        }
    }

    /**
     * Runs a separate reservation fetch for each widget id. With two widgets placed, the network
     * is called twice and alarms are scheduled twice.
     */
    private fun updateWidgetIds(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        AppLogger.d()

        for (appWidgetId in appWidgetIds) {
            loadTodayReservations(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Schedules four alarms per reservation: class start, class end, check-in start and check-in
     * end. It then saves every request code so cancelScheduledAlarms can rebuild matching
     * PendingIntents later.
     */
    private fun scheduleReservationAlarms(
        todayReservations: List<Reservation>
    ) {
        AppLogger.d()

        val codes = mutableListOf<Int>()

        for (reservation in todayReservations) {
            val reservationId = reservation.id
            // Missing times become 0. A check-in start of 0 is always in the past, so
            // scheduleCheckInAlarms skips that pair.
            val classStartDate = reservation.scheduledClass.classEntity.startDateTime?.millis ?: 0L
            val classCheckInStartDate = reservation.scheduledClass.classEntity.geoCheckInStartDateTime?.millis ?: 0L
            val classCheckInEndDate = reservation.scheduledClass.classEntity.geoCheckInEndDateTime?.millis ?: 0L
            // Missing text fields become empty strings, so the alarm extras are never null.
            val startTime = reservation.scheduledClass.classEntity.startTime ?: ""
            val location = reservation.scheduledClass.location?.name ?: ""
            val className = reservation.scheduledClass.classType?.name ?: ""
            val durationMinutes = reservation.scheduledClass.classType?.duration ?: 0
            // A request code is the reservation id times the start time truncated to Int, and Int
            // multiplication wraps instead of throwing. For example, id 3 with a truncated start
            // of 1000 and a 45-minute class gives start code 3000 and end code 3 × 1045 = 3135.
            val pendingIntentStartCode = (reservationId.toInt() * classStartDate.toInt())
            val pendingIntentEndCode = (reservationId.toInt() * (classStartDate.toInt() + durationMinutes))
            val pendingIntentCheckInStartCode = (reservationId.toInt() * classCheckInStartDate.toInt())
            val pendingIntentCheckInEndCode = (reservationId.toInt() * classCheckInEndDate.toInt())

            // The append order (start, end, check-in start, check-in end) is what
            // cancelScheduledAlarms relies on when it picks each code's action from index % 4.
            codes.add(pendingIntentStartCode)
            codes.add(pendingIntentEndCode)
            codes.add(pendingIntentCheckInStartCode)
            codes.add(pendingIntentCheckInEndCode)

            // Set alarm for class checkIn start and end to call widgets update
            AppLogger.i { checkInAlarmLabel() }
            // Check-in alarms are only armed while check-in has not yet opened.
            scheduleCheckInAlarms(
                reservationId,
                startTime,
                location,
                className,
                pendingIntentCheckInStartCode,
                pendingIntentCheckInEndCode,
                classCheckInStartDate,
                classCheckInEndDate
            )

            // Set alarm for upcoming class start and end to call widgets update
            AppLogger.i { upcomingAlarmLabel() }
            // Class start and end alarms are always armed, even for classes that have already
            // started.
            scheduleOngoingAlarms(
                reservationId,
                startTime,
                location,
                className,
                durationMinutes,
                pendingIntentStartCode,
                pendingIntentEndCode,
                classStartDate
            )
        }

        // Store request codes for cancellation
        val requestCodesString = codes.toString()
        // commit writes synchronously, so the codes are on disk before this method returns.
        preferenceHelper.getDefaultPreferences().edit()
            .putString("alarm_request_codes", requestCodesString)
            .commit()
    }

    /**
     * Arms broadcasts to TodayClassWidget at check-in start and end, both with the
     * ACTION_CLASS_CHECK_IN_STATE action and the class's display fields as extras.
     */
    private fun scheduleCheckInAlarms(
        reservationId: String,
        startTime: String,
        location: String,
        className: String,
        pendingIntentCheckInStartCode: Int,
        pendingIntentCheckInEndCode: Int,
        classCheckInStartDate: Long,
        classCheckInEndDate: Long
    ) {
        AppLogger.d()

        // For example, if check-in opens in ten minutes both alarms are set. Once that moment has
        // passed, or when the start is 0, neither alarm is set, including the end alarm.
        if (System.currentTimeMillis() <= classCheckInStartDate) {
            AppLogger.i { checkInSchedulingMessage(reservationId) }
            // One Intent serves both alarms, so the receiver sees the same action and extras at
            // check-in start and at check-in end.
            val checkInStartIntent = Intent(
                GrittyApplication.appContext,
                TodayClassWidget::class.java
            ).setAction("com.caldano.gritty.ACTION_CLASS_CHECK_IN_STATE")
                .putExtra("reservation_id", reservationId)
                .putExtra("start_time", startTime)
                .putExtra("location", location)
                .putExtra("class_name", className)

            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // code and intent, so a rescheduled reservation carries fresh details. FLAG_IMMUTABLE
            // keeps the receiver from changing them.
            val checkInStartPendingIntent = PendingIntent.getBroadcast(
                GrittyApplication.appContext,
                pendingIntentCheckInStartCode,
                checkInStartIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            AlarmScheduler.scheduleAlarm(classCheckInStartDate, checkInStartPendingIntent)

            // A different request code keeps this PendingIntent apart from the start one, even
            // though the Intent is identical.
            val checkInEndPendingIntent = PendingIntent.getBroadcast(
                GrittyApplication.appContext,
                pendingIntentCheckInEndCode,
                checkInStartIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            AlarmScheduler.scheduleAlarm(classCheckInEndDate, checkInEndPendingIntent)
        } else {
            AppLogger.i { skipAlarmMessage(reservationId) }
        }
    }

    /**
     * Arms broadcasts at class start and class end with the ACTION_CLASS_ONGOING_START action. The
     * end time is also passed as an extra so the receiver knows when the running class finishes.
     */
    private fun scheduleOngoingAlarms(
        reservationId: String,
        startTime: String,
        location: String,
        className: String,
        durationMinutes: Int,
        pendingIntentStartCode: Int,
        pendingIntentEndCode: Int,
        classStartDate: Long
    ) {
        AppLogger.d()

        // The 1000L operand makes the product Long. For example, 45 minutes gives 45 × 60 × 1000 =
        // 2,700,000 ms, added to the start time.
        val durationMillis = durationMinutes * 60 * 1000L
        val classEndTime = classStartDate + durationMillis

        // storeClassInSession takes an end time as a parameter, and alarm_end_time carries it in
        // this intent.
        val startIntent = Intent(
            GrittyApplication.appContext,
            TodayClassWidget::class.java
        ).setAction("com.caldano.gritty.ACTION_CLASS_ONGOING_START")
            .putExtra("reservation_id", reservationId)
            .putExtra("start_time", startTime)
            .putExtra("alarm_end_time", classEndTime)
            .putExtra("location", location)
            .putExtra("class_name", className)

        val startPendingIntent = PendingIntent.getBroadcast(
            GrittyApplication.appContext,
            pendingIntentStartCode,
            startIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        AlarmScheduler.scheduleAlarm(classStartDate, startPendingIntent)

        // The end alarm reuses the start intent, action included, under its own request code.
        val endPendingIntent = PendingIntent.getBroadcast(
            GrittyApplication.appContext,
            pendingIntentEndCode,
            startIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        AlarmScheduler.scheduleAlarm(classEndTime, endPendingIntent)
    }


    /**
     * Handles a non-empty list of today's reservations: it marks the day as booked, arms alarms
     * and picks a renderer.
     */
    private fun updateWidgetForReservations(
        context: Context,
        todayReservations: List<Reservation>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        // Setting the flag before rendering means that once these reservations leave today's list,
        // refreshWidgetWithoutReservations shows "no more classes" instead of "no class today".
        preferenceHelper.getDefaultPreferences().edit().putBoolean("any_class_booked_today", true)
            .commit()

        // Alarms are armed for every reservation of today, whichever branch renders below.
        scheduleReservationAlarms(todayReservations)

        // Empty lists never reach here because loadTodayReservations routes them elsewhere, so the
        // else branch means two or more.
        if (todayReservations.size == 1) {
            // Get first available reservation of today
            AppLogger.i { singleClassTag() }

            val reservation = todayReservations[0]
            // parameters to update the widget state
            val reservationId = reservation.id
            val startTime = reservation.scheduledClass.classEntity.startTime ?: ""
            val location =
                reservation.scheduledClass.location?.name ?: ""
            val className = reservation.scheduledClass.classType?.name ?: ""
            // Uppercasing with Locale.ROOT makes the comparison independent of the device
            // language. For example, "Check In" becomes "CHECK IN".
            val status = reservation.status.uppercase(Locale.ROOT)

            // Only "CHECK IN" and "PENDING" lead to a render. Any other status leaves this widget
            // unchanged, apart from the flag and alarms set above.
            if (status == "CHECK IN") {
                // User has already checked in to the class
                AppLogger.i { checkInStatusLabel() }
                updateWidgetForCheckedIn(
                    context,
                    reservation,
                    startTime,
                    location,
                    className,
                    reservationId,
                    appWidgetManager,
                    appWidgetId
                )
            } else if (status == "PENDING") {
                // User has not checked in to the class yet
                AppLogger.i { pendingStatusLabel() }
                updateWidgetForPendingReservation(
                    context,
                    reservation, startTime,
                    location,
                    className,
                    reservationId,
                    appWidgetManager,
                    appWidgetId
                )
            }
        } else {
            // User has more than one class today
            AppLogger.i { unhandledStatusMessage() }
            updateWidgetForMultipleClasses(
                context,
                todayReservations,
                appWidgetManager,
                appWidgetId
            )
        }
    }

    /**
     * Shows the first of today's reservations plus a count of the others. It also derives a
     * check-in marker that the multi-class renderer turns into a badge.
     */
    private fun updateWidgetForMultipleClasses(
        context: Context,
        todayReservations: List<Reservation>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        // The first element in the filtered list's order is the one shown.
        val reservation = todayReservations[0]
        val reservationId = reservation.id
        val startTime = reservation.scheduledClass.classEntity.startTime ?: ""
        val location = reservation.scheduledClass.location?.name ?: ""
        val className = reservation.scheduledClass.classType?.name ?: ""
        // First-come-first-served classes show open seating. Otherwise the text is "Spot" followed
        // by the spot name, and a null name is rendered by the string template as the text "null".
        val spot =
            if (reservation.scheduledClass.classEntity.layoutFormat == LayoutFormat.FCFS)
                context.resources.getString(R.string.open_seating)
            else "${context.resources.getString(R.string.spot)} ${reservation.spot?.name}"
        // The marker is "Done" when already checked in, "Enabled" inside the geo check-in window,
        // and empty otherwise. WidgetMultipleClassesUpdate.runSuspend compares against exactly
        // these strings.
        var checkIn = ""
        val status = reservation.status.uppercase(Locale.ROOT)
        if (status == "CHECK IN") {
            checkIn = "Done"
        } else if (reservation.scheduledClass.isWithinGeoCheckIn(
                DateTime.now(),
                reservation.reservationType
            )
        ) {
            checkIn = "Enabled"
        }
        AppLogger.i { multipleClassesMessage() }
        showMultiClassWidget(
            context,
            startTime,
            location,
            className,
            todayReservations,
            reservationId,
            appWidgetManager,
            appWidgetId,
            checkIn,
            spot
        )
    }

    /**
     * Picks between two empty states using the booked-today flag that updateWidgetForReservations
     * sets and resetAnyClassBookedToday or clearAnyClassBookedFlag clear.
     */
    private fun refreshWidgetWithoutReservations(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        val anyClassBookedToday =
            preferenceHelper.getDefaultPreferences().getBoolean("any_class_booked_today", false)
        if (anyClassBookedToday) {
            //User has booked a class today, but none are left
            AppLogger.i { noMoreClassesMessage() }
            showNoMoreClassesWidget(context, appWidgetManager, appWidgetId)
        } else {
            //User has not booked any class today
            AppLogger.i { noClassTodayMessage() }
            showNoClassWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Draws the class-in-session display on every widget instance rather than on one id.
     */
    private fun pushClassInSessionToWidgets(
        context: Context,
        reservationId: String,
        startTime: String,
        location: String,
        className: String
    ) {
        AppLogger.d()

        val thisWidget = ComponentName(context, TodayClassWidget::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // If the id lookup throws, runCatching yields null and no widget is redrawn.
        val appWidgetIds = runCatching { appWidgetManager.getAppWidgetIds(thisWidget) }.getOrNull()

        if (appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                showClassInSessionWidget(
                    context,
                    appWidgetManager,
                    appWidgetId,
                    reservationId,
                    startTime,
                    location,
                    className
                )
            }
        }
    }

    /**
     * Builds the seat text for a checked-in reservation and hands off to the single-class
     * renderer.
     */
    private fun updateWidgetForCheckedIn(
        context: Context,
        reservation: Reservation,
        startTime: String,
        location: String,
        className: String,
        reservationId: String,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        // Same seat rule as the multi-class path: open seating for FCFS, otherwise "Spot" plus the
        // spot name.
        val spot =
            if (reservation.scheduledClass.classEntity.layoutFormat == LayoutFormat.FCFS)
                context.resources.getString(R.string.open_seating)
            else "${context.resources.getString(R.string.spot)} ${reservation.spot?.name}"
        AppLogger.i { checkedInMessage() }

        showSingleClassWidget(
            context,
            startTime,
            location,
            className,
            spot,
            reservationId,
            appWidgetManager,
            appWidgetId
        )
    }


    /**
     * Decides, at the moment of the call, whether a pending reservation is already inside its geo
     * check-in window.
     */
    private fun updateWidgetForPendingReservation(
        context: Context,
        reservation: Reservation,
        startTime: String,
        location: String,
        className: String,
        reservationId: String,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        // The window test uses the current time and the reservation type. A later change only
        // shows up after the next refresh or alarm.
        if (reservation.scheduledClass.isWithinGeoCheckIn(
                DateTime.now(),
                reservation.reservationType
            )
        ) {
            AppLogger.i { checkInOpenMessage() }
            // User can already check in
            showCheckInOpenWidget(
                context,
                startTime,
                location,
                className,
                reservationId,
                appWidgetManager,
                appWidgetId
            )
        } else {
            // User cannot check in yet
            AppLogger.i { beforeCheckInMessage() }
            showBeforeCheckInWidget(
                context,
                startTime,
                location,
                className,
                reservationId,
                appWidgetManager,
                appWidgetId
            )
        }
    }

    /**
     * Renders the check-in-open state. The caller returns as soon as the coroutine is launched;
     * the image download and the update happen later.
     */
    private fun showCheckInOpenWidget(
        context: Context,
        startTime: String,
        location: String,
        className: String,
        reservationId: String,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        // Each call creates its own IO scope that nothing else holds, and imageFailureHandler logs
        // an IOException from the download instead of letting it crash the app.
        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            WidgetCheckInUpdate(
                views,
                context,
                reservationId,
                appWidgetManager,
                appWidgetId,
                this@TodayClassWidgetUpdater,
                startTime,
                className,
                location
            ).runSuspend(this)
        }
    }

    /**
     * Renders the before-check-in state, launched and guarded the same way as
     * showCheckInOpenWidget.
     */
    private fun showBeforeCheckInWidget(
        context: Context,
        startTime: String,
        location: String,
        className: String,
        reservationId: String,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            WidgetBeforeCheckInUpdate(
                views,
                context,
                reservationId,
                appWidgetManager,
                appWidgetId,
                this@TodayClassWidgetUpdater,
                startTime,
                className,
                location
            ).runSuspend(this)
        }
    }

    /**
     * Renders the multi-class state. It passes the check-in marker as status and the seat text as
     * the label the "Done" badge shows.
     */
    private fun showMultiClassWidget(
        context: Context,
        startTime: String,
        location: String,
        className: String,
        todayReservations: List<Reservation>,
        reservationId: String,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        checkIn: String,
        spot: String,
    ) {
        AppLogger.d()

        // A fresh RemoteViews per render means no view settings carry over from an earlier state
        // of this widget.
        val views = RemoteViews(context.packageName, R.layout.widget_layout)

        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            WidgetMultipleClassesUpdate(
                views,
                context,
                reservationId,
                appWidgetManager,
                appWidgetId,
                this@TodayClassWidgetUpdater,
                startTime,
                className,
                location,
                checkIn,
                spot,
                todayReservations
            ).runSuspend(this)
        }
    }

    /**
     * Renders the no-class-today state on one widget id through NoClassWidgetUpdate.
     */
    private fun showNoClassWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        val views = RemoteViews(
            context.packageName,
            R.layout.widget_layout
        )

        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            NoClassWidgetUpdate(
                views,
                context,
                appWidgetManager,
                appWidgetId,
                this@TodayClassWidgetUpdater,
            )()
        }
    }

    /**
     * Renders the no-more-classes state on one widget id through NoMoreClassWidgetUpdate.
     */
    private fun showNoMoreClassesWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        val views = RemoteViews(
            context.packageName,
            R.layout.widget_layout
        )

        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            NoMoreClassWidgetUpdate(
                views,
                context,
                appWidgetManager,
                appWidgetId,
                this@TodayClassWidgetUpdater
            )()
        }
    }

    /**
     * Renders a single checked-in class through CheckedInWidgetUpdate, with arguments bound by
     * position to its constructor.
     */
    private fun showSingleClassWidget(
        context: Context,
        startTime: String,
        location: String,
        className: String,
        spot: String,
        reservationId: String,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        AppLogger.d()

        val views = RemoteViews(
            context.packageName,
            R.layout.widget_layout
        )

        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            CheckedInWidgetUpdate(
                views,
                context,
                reservationId,
                appWidgetManager,
                appWidgetId,
                this@TodayClassWidgetUpdater,
                startTime,
                className,
                location,
                spot
            )()
        }
    }

    /**
     * Renders the logged-out state. The renderer updates every widget instance, so this takes no
     * id.
     */
    private fun showLoggedOutWidget(context: Context) {
        AppLogger.d()

        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            LoginWidgetUpdate(views, context, this@TodayClassWidgetUpdater)()
        }
    }


    /**
     * Reads all widget ids and runs the reservation path for each. A failed lookup yields null,
     * and nothing happens.
     */
    private fun refreshWidgets(context: Context) {
        AppLogger.d()

        val thisWidget = ComponentName(context, TodayClassWidget::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = runCatching { appWidgetManager.getAppWidgetIds(thisWidget) }.getOrNull()

        if (appWidgetIds != null) {
            updateWidgetIds(context, appWidgetManager, appWidgetIds)
        }
    }


    /**
     * Starts an asynchronous reservation fetch for one widget. runCatching only captures failures
     * while building and launching the flow; collection runs later in its own coroutine, and the
     * Result is not used.
     */
    private fun loadTodayReservations(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) = runCatching {
        AppLogger.d()

        // Any mode other than NORMAL skips the fetch, so a logged-out widget keeps its login
        // prompt.
        if (widgetState != WidgetLogoutMode.NORMAL) {
            AppLogger.i { loggedOutFetchSkippedMessage() }
            Unit
        } else {
            // Each emitted state is handled as it arrives. Loading only logs, Success re-renders,
            // and Error leaves the widget as it was.
            accountRepository.fetchReservations(upcoming = true)
                .onEach {
                    AppLogger.i { reservationStateLogMessage(it) }

                    when (it) {
                        is ApiState.Loading -> {
                            AppLogger.i { loadingStateLabel() }
                        }
                        is ApiState.Success -> {
                            AppLogger.i { successStateLabel() }

                            val reservations = it.model

                            // Filter reservations to get only today's reservations
                            val todayReservations = filterTodayReservations(reservations)

                            // For example, three upcoming reservations of which none falls today
                            // go to the empty-state branch, while one today goes to the
                            // single-class branch.
                            if (todayReservations.isEmpty()) {
                                // User has no reservations for today
                                AppLogger.i { noReservationsMessage() }
                                refreshWidgetWithoutReservations(context, appWidgetManager, appWidgetId)
                            } else {
                                // User has at least one reservation for today
                                AppLogger.i { hasReservationsMessage() }
                                updateWidgetForReservations(
                                    context,
                                    todayReservations,
                                    appWidgetManager,
                                    appWidgetId
                                )
                            }
                        }
                        is ApiState.Error -> {
                            AppLogger.i { errorStateLabel() }
                        }
                    }

                }.flowOn(dispatcher.getMainDispatcher())
                .launchIn(CoroutineScope(Dispatchers.Main))
        }
    }

    /**
     * Draws the class-in-session display on one widget through WidgetDisplayUpdater, launched on
     * IO and guarded by imageFailureHandler.
     */
    private fun showClassInSessionWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        reservationId: String,
        startTime: String,
        location: String,
        className: String
    ) {
        AppLogger.d()

        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        CoroutineScope(Dispatchers.IO).launch(imageFailureHandler) {
            WidgetDisplayUpdater(
                views,
                context,
                reservationId,
                appWidgetManager,
                appWidgetId,
                this@TodayClassWidgetUpdater,
                startTime,
                location,
                className
            ).updateDisplay(this)
        }
    }

    /**
     * Cancels every alarm whose request code scheduleReservationAlarms saved, rebuilding each
     * PendingIntent from the code and action alone.
     */
    fun cancelScheduledAlarms() {
        AppLogger.d()

        // "0" is the marker for "nothing saved yet", in which case there is nothing to cancel.
        val oldCodes = preferenceHelper.getDefaultPreferences().getString("alarm_request_codes", "0")
        if (oldCodes != "0") {
            val type = object : TypeToken<List<Int>>() {}.type
            // The saved text is List.toString output such as "[3000, 3135, 0, 0]", which Gson
            // reads as a JSON int array.
            val codes = gson.fromJson<List<Int>>(oldCodes, type)
            for ((index, requestCode) in codes.withIndex()) {
                // A PendingIntent matches only with the same target and action: the codes come four
                // per reservation, class start and end (ongoing alarms) then check-in start and end.
                val action = if (index % 4 < 2) "com.caldano.gritty.ACTION_CLASS_ONGOING_START"
                else "com.caldano.gritty.ACTION_CLASS_CHECK_IN_STATE"
                // Intent matching compares action, data, type, component and categories but not
                // extras, so an intent without the original extras still finds the scheduled
                // PendingIntent.
                val updateIntent = PendingIntent.getBroadcast(
                    GrittyApplication.appContext,
                    requestCode,
                    Intent(GrittyApplication.appContext, TodayClassWidget::class.java).setAction(action),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Cancelling a code that never had an alarm, such as a skipped check-in pair, does
                // nothing to existing alarms.
                GrittyApplication.appContext.alarmManager.cancel(updateIntent)
            }
        }
    }

    /**
     * Marks a class as in session once a fresh fetch confirms the reservation still exists
     * uncancelled. It saves the snapshot to preferences and redraws every widget.
     */
    fun storeClassInSession(
        context: Context,
        reservationId: String,
        startTime: String,
        endtime: Long,
        location: String,
        className: String
    ) {
        AppLogger.d()

        accountRepository.fetchReservation(reservationId).onEach { reservationsState ->
            AppLogger.i { checkInStateLogMessage(reservationsState) }

            when(reservationsState) {
                is ApiState.Loading -> {
                    AppLogger.i { loadingCheckInLabel() }
                }

                is ApiState.Success -> {
                    AppLogger.i {loadingCheckInStatusLabel() }

                    val reservation = reservationsState.model
                    // Any status containing "CANCEL" after uppercasing is ignored. For example,
                    // "Cancelled" or "late cancel" leaves the flags and widgets unchanged.
                    var status = reservation.status.uppercase(Locale.getDefault())
                    if (!status.contains("CANCEL")) {
                        // Periodic auto updates are stopped first so they do not redraw over the
                        // in-session display.
                        WidgetAutoUpdateScheduler.cancelAutoUpdate()

                        // Each key is committed separately and synchronously. The flag is written
                        // first, so an interrupted run can leave it set with older snapshot
                        // values.
                        preferenceHelper
                            .getDefaultPreferences()
                            .edit()
                            .putBoolean(CLASS_IN_SESSION, true)
                            .commit()

                        preferenceHelper
                            .getDefaultPreferences()
                            .edit()
                            .putLong(CLASS_IN_SESSION_END_TIME, endtime)
                            .commit()

                        preferenceHelper
                            .getDefaultPreferences()
                            .edit()
                            .putString(CLASS_IN_SESSION_RESERVATION_ID, reservationId)
                            .commit()

                        preferenceHelper
                            .getDefaultPreferences()
                            .edit()
                            .putString(CLASS_IN_SESSION_START_TIME, startTime)
                            .commit()

                        preferenceHelper
                            .getDefaultPreferences()
                            .edit()
                            .putString(CLASS_IN_SESSION_LOCATION, location)
                            .commit()

                        preferenceHelper
                            .getDefaultPreferences()
                            .edit()
                            .putString(CLASS_IN_SESSION_CLASS_NAME, className)
                            .commit()

                        // The widgets are redrawn only after all six values are on disk, so a
                        // following updateWidgetState sees the same snapshot.
                        pushClassInSessionToWidgets(
                            context,
                            reservationId,
                            startTime,
                            location,
                            className
                        )
                    }
                }

                is ApiState.Error -> {
                    AppLogger.i { loadingStateLabel() }
                }
            }
        }
            .flowOn(dispatcher.getMainDispatcher())
            .launchIn(CoroutineScope(Dispatchers.Main))
    }


    /**
     * Clears the booked-today flag and arms the next midnight alarm, so the reset repeats each day
     * as long as that alarm's broadcast leads back here.
     */
    fun resetAnyClassBookedToday() {
        AppLogger.d()

        preferenceHelper.getDefaultPreferences().edit()
            .putBoolean("any_class_booked_today", false)
            .commit()
        scheduleMidnightReset()
    }

    /**
     * Cancels the midnight alarm. It rebuilds the PendingIntent with request code 2003 and the
     * same action as scheduleMidnightReset, which is what makes the cancel match.
     */
    fun cancelAnyClassBookedAlarm(context: Context?) {
        AppLogger.d()

        val alarmIntent = PendingIntent.getBroadcast(
            GrittyApplication.appContext,
            2003,
            Intent(context, TodayClassWidget::class.java)
                .setAction("com.caldano.gritty.ACTION_ANY_CLASS_BOOKED_TODAY"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        GrittyApplication.appContext.alarmManager.cancel(alarmIntent)
    }

    /**
     * Arms a single broadcast at the next local midnight with the ACTION_ANY_CLASS_BOOKED_TODAY
     * action.
     */
    fun scheduleMidnightReset() {
        AppLogger.d()

        // Uses the device's current time zone, so a zone change takes effect the next time this
        // runs.
        val zone = TimeZone.getDefault().toZoneId()

        // Tomorrow's date at 00:00, so a call at 23:30 fires thirty minutes later and a call just
        // after midnight fires almost a day later.
        val midnight = LocalDate.now(zone)
            .plusDays(1)
            .atTime(LocalTime.MIDNIGHT)
            .atZone(zone)

        val alarmIntent = Intent(GrittyApplication.appContext, TodayClassWidget::class.java)
            .setAction("com.caldano.gritty.ACTION_ANY_CLASS_BOOKED_TODAY")

        // Request code 2003 plus FLAG_UPDATE_CURRENT means rescheduling replaces the previous
        // midnight alarm's PendingIntent instead of adding another.
        val pendingAlarmIntent = PendingIntent.getBroadcast(
            GrittyApplication.appContext,
            /* requestCode = */ 2003,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        AlarmScheduler.scheduleAlarm(midnight.toInstant().toEpochMilli(), pendingAlarmIntent)
    }

    /**
     * With no auth state it shows the login prompt but leaves widgetState unchanged. With one it
     * switches to NORMAL and fetches reservations for every widget.
     */
    fun refreshWidget(context: Context) {
        AppLogger.d()

        if (authManager.getAuthState() == null) {
            // user is not logged in
            AppLogger.i { loggedOutLogMessage() }
            showLoggedOutWidget(context)
        } else {
            // user is logged in
            AppLogger.i { loggedInLogMessage() }
            // NORMAL has to be set before refreshWidgets, because loadTodayReservations checks it
            // for each widget.
            widgetState = WidgetLogoutMode.NORMAL
            refreshWidgets(context)
        }
    }

    /**
     * Clears the booked-today flag without arming the midnight alarm.
     */
    fun clearAnyClassBookedFlag() {
        AppLogger.d()

        preferenceHelper.getDefaultPreferences().edit()
            .putBoolean("any_class_booked_today", false)
            .commit()
    }

    /**
     * Clears only the in-session flag. The snapshot values stay stored but are ignored while the
     * flag is false.
     */
    fun clearClassInSessionFlag() {
        AppLogger.d()

        preferenceHelper.getDefaultPreferences().edit()
            .putBoolean(CLASS_IN_SESSION, false)
            .commit()
    }

    /**
     * Stores the new mode and redraws to match it. NORMAL first checks for a class in session
     * saved by storeClassInSession.
     */
    fun updateWidgetState(context: Context, widgetState: WidgetLogoutMode) {
        AppLogger.d()

        this.widgetState = widgetState
        when(widgetState) {
            WidgetLogoutMode.LOGOUT -> {
                AppLogger.i { widgetStateLogoutLabel() }
                showLoggedOutWidget(context)
            }
            WidgetLogoutMode.NORMAL -> {
                AppLogger.i { widgetStateNormalLabel() }
                val classInSessionFlag = preferenceHelper.getDefaultPreferences().getBoolean(CLASS_IN_SESSION, false)
                if (classInSessionFlag) {
                    // Missing snapshot strings fall back to "0", and a missing end time falls back
                    // to 0.
                    val classInSessionReservationId = preferenceHelper.getDefaultPreferences().getString(CLASS_IN_SESSION_RESERVATION_ID, "0") ?: "0"
                    val classInSessionStartTime = preferenceHelper.getDefaultPreferences().getString(CLASS_IN_SESSION_START_TIME, "0") ?: "0"
                    val classInSessionEndTime = preferenceHelper.getDefaultPreferences().getLong(CLASS_IN_SESSION_END_TIME, 0)
                    val classInSessionLocation = preferenceHelper.getDefaultPreferences().getString(CLASS_IN_SESSION_LOCATION, "0") ?: "0"
                    val classInSessionClassName = preferenceHelper.getDefaultPreferences().getString(CLASS_IN_SESSION_CLASS_NAME, "0") ?: "0"
                    val currentTime = System.currentTimeMillis()

                    // For example, with an end time of 0 the check is always true, so a flag
                    // without an end time is simply cleared. With an end time an hour ahead, the
                    // in-session display is redrawn.
                    if (currentTime >= classInSessionEndTime) {
                        // Current time is after class end time, so class is already finished
                        // Clear the class in session flag
                        clearClassInSessionFlag()
                        // Periodic updates, stopped by storeClassInSession, are scheduled again
                        // once the class has ended.
                        WidgetAutoUpdateScheduler.scheduleAsync()
                    } else {
                        pushClassInSessionToWidgets(
                            context,
                            classInSessionReservationId,
                            classInSessionStartTime,
                            classInSessionLocation,
                            classInSessionClassName
                        )
                    }
                } else {
                    // No class in session means the usual auth check and reservation fetch.
                    refreshWidget(context)
                }
            }
        }
    }


    /**
     * Member extension: it can reach both the holder's fields (views, classes, status) and this
     * updater. It runs inside the coroutine launched by showMultiClassWidget.
     */
    suspend fun WidgetMultipleClassesUpdate.runSuspend(scope: CoroutineScope) {
        // The async is awaited straight away, so the image download happens before any view
        // change, and an IOException stops the update.
        val imageUrlBitmap = scope.async { FetchWidgetBitmap(updater).runSuspend() }.await()
        views.setImageViewBitmap(R.id.widget_bg_image, imageUrlBitmap)

        // The badge views are reset to hidden first so that only the branch below decides which of
        // them show.
        views.setViewVisibility(R.id.reservation_status_background, View.INVISIBLE)
        views.setViewVisibility(R.id.widget_is_you, View.GONE)
        views.setViewVisibility(R.id.widget_book_it_text, View.INVISIBLE)

        views.setTextViewText(
            R.id.classTime_label, classTime.parseToShortTime()
        )
        views.setTextViewText(R.id.classNME_label, className)
        views.setTextViewText(R.id.instructor_label, instructorName)

        // "Done" shows the green badge with actionLabel, which is the seat text passed by
        // showMultiClassWidget, along with the widget_is_you view.
        if (status == "Done") {
            views.setViewVisibility(R.id.widget_happening_in_10, View.INVISIBLE)
            views.setViewVisibility(R.id.reservation_status_background, View.VISIBLE)
            views.setViewVisibility(R.id.widget_is_you, View.VISIBLE)
            views.setViewVisibility(R.id.widget_book_it_text, View.VISIBLE)
            views.setTextViewText(R.id.widget_book_it_text, actionLabel)
            views.setInt(
                R.id.reservation_status_background,
                "setBackgroundResource",
                R.drawable.bg_widget_status_book_it_green
            )
        } else if (status == "Enabled") {
            // "Enabled" shows the check-in badge text on the non-green background, without
            // widget_is_you.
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
            // The count excludes the reservation shown. For example, three classes today give 2,
            // which selects the plural form and fills the template's placeholder.
            val moreClasses = classes.size - 1
            val moreClassesText = context.resources.getQuantityString(
                R.plurals.joined_class_template, moreClasses, moreClasses
            )
            views.setTextViewText(R.id.widget_happening_in_10, moreClassesText)
            views.setViewVisibility(R.id.widget_happening_in_10, View.VISIBLE)
        }
        // The four class fields are always shown, whichever badge branch ran.
        views.setViewVisibility(R.id.classTime_label, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_label, View.VISIBLE)
        views.setViewVisibility(R.id.instructor_label, View.VISIBLE)
        views.setViewVisibility(R.id.classNME_time, View.VISIBLE)
        // The tap opens the reservation shown, with the action for more classes today.
        WidgetAction.MoreClassTodayClickAction.bindReservationClick(
            context, views, reservationId
        )

        AppLogger.verbose { "update widget display, multiple classes" }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Renders a pending reservation whose check-in has not opened: the class fields with every
     * badge hidden.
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

        // The tap uses the same reservation click as the checked-in single-class renderer.
        WidgetAction.UserCheckedInAction.bindReservationClick(
            context, views, reservationId
        )
        AppLogger.verbose { "update widget display, before check in open" }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Renders a pending reservation inside its check-in window. The badge shows the widget_text
     * string on the non-green background.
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

        // The tap is bound to the check-in action for this reservation.
        WidgetAction.CheckInNowAction.bindReservationClick(context, views, reservationId)

        AppLogger.verbose { "update widget display, check in open" }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    // Gson type for a list of integers
    class IntegerListTypeToken : TypeToken<List<Int>>()

    /**
     * Plain holder of what WidgetMultipleClassesUpdate.runSuspend needs. status must be "Done",
     * "Enabled" or anything else, which selects the more-classes count.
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
        val classes: List<Reservation>,
    )

    /**
     * Holder for WidgetBeforeCheckInUpdate.runSuspend; the fields are bound by position from
     * showBeforeCheckInWidget.
     */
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

    /**
     * Holder for WidgetCheckInUpdate.runSuspend; the fields are bound by position from
     * showCheckInOpenWidget.
     */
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

    /**
     * Two-step image fetch for the renderers declared inside this class: an IO hop wrapped around
     * a blocking decode.
     */
    class FetchWidgetBitmap(
        private val updater:TodayClassWidgetUpdater
    ) {

        // Downloads the background image off the main thread
        suspend fun runSuspend(): Bitmap? = withContext(Dispatchers.IO) {
            DecodeWidgetBitmap(updater).runSuspend()
        }

        /**
         * Blocking: it opens the theme image URL and decodes the response. It is also reached
         * through loadStudioBitmap, which does no thread switch.
         */
        class DecodeWidgetBitmap(
            private val updater: TodayClassWidgetUpdater
        ) {

            fun runSuspend(): Bitmap? {
                // Reads the URL through themePersistence.imageUrl() rather than getImageUrl(), the
                // call the top-level download classes use.
                val connection = URL(updater.themePersistence.imageUrl()).openConnection()
                return connection.getInputStream().use { BitmapFactory.decodeStream(it) }
            }
        }
    }

    /** The theme the renderers take the background image URL from. */
    fun getThemePersistence(): ThemeSettings = themePersistence

    /** The studio background image, downloaded from the theme's image URL (blocking: call off the main thread). */
    fun loadStudioBitmap(): Bitmap? = FetchWidgetBitmap.DecodeWidgetBitmap(this).runSuspend()

    companion object
}

/** The app's default preferences file, where the widget keeps its flags, alarm codes and class-in-session snapshot. */
internal fun PreferencesProvider.getDefaultPreferences(): SharedPreferences = defaultPreferences
