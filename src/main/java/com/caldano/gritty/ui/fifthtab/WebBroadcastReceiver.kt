/*
 * Builds the custom tab's secondary toolbar and turns clicks on it into app navigation.
 * buildRemoteViews picks a layout by tab count and fills in five icons. createPendingIntent makes
 * the broadcast that is fired on a click. onReceive maps the clicked view id to an activity,
 * starts that activity in a new task and then notifies the registered callback. The callback lives
 * in a companion field, so the single listener set through registerListener serves every receiver
 * instance. A click on the fifth tab starts no activity and may only call onExitFifthTab,
 * depending on the stored settings version.
 */
package com.caldano.gritty.ui.fifthtab

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsStore
import com.caldano.gritty.ui.navigation.AccountActivity
import com.caldano.gritty.ui.navigation.BuyActivity
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.navigation.ScheduleActivity
import javax.inject.Inject
import app.logging.AppLogger as Logger
class WebBroadcastReceiver : BroadcastReceiver() {
    @Inject
    internal lateinit var fifthTabPersistence: SettingsStore

    interface FifthTabCallback {
        fun onTabNavigated()
        fun onExitFifthTab()
    }

    companion object {

        /**
         * Static, so the last registerListener call wins for all instances; passing null clears it
         * and turns the later callback calls into no-ops.
         */
        private var listener: FifthTabCallback? = null

        @SuppressLint("UnspecifiedImmutableFlag", "InlinedApi")
        fun createPendingIntent(context: Context): PendingIntent {
            Logger.enter()
            WebBroadcastReceiver()
            return PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, WebBroadcastReceiver::class.java),
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_MUTABLE else 0
            )
        }

        fun registerListener(callback: FifthTabCallback?) {
            Logger.debug { "updating onWebBroadcastReceivedNavigate value" }
            listener = callback
        }

        fun buildRemoteViews(
            context: Context,
            @DrawableRes drawableRes: Int,
            tabCount: Int
        ): RemoteViews {

            Logger.enter { "numberOfTabs=$tabCount" }

            // A count of 2 or more picks the extra layout; 1, 0 or a negative count picks the
            // plain one.
            val remoteViews: RemoteViews = if (tabCount > 1) {
                RemoteViews(context.packageName, R.layout.layout_chrome_tab_extra)
            } else {
                RemoteViews(context.packageName, R.layout.layout_chrome_tab)
            }

            // getDrawable may return null, and in that case a null bitmap is set for the view.
            remoteViews.setImageViewBitmap(
                R.id.homeIcon,
                AppCompatResources.getDrawable(context, R.drawable.ic_logo_white)?.toBitmap()
            )
            remoteViews.setImageViewBitmap(
                R.id.scheduleIcon,
                AppCompatResources.getDrawable(context, R.drawable.ic_schedule)?.toBitmap()
            )
            remoteViews.setImageViewBitmap(
                R.id.buyIcon,
                AppCompatResources.getDrawable(context, R.drawable.ic_buy)?.toBitmap()
            )
            remoteViews.setImageViewBitmap(
                R.id.webTabIcon,
                AppCompatResources.getDrawable(context, drawableRes)?.toBitmap()
            )
            // Tints only the caller-supplied web tab icon black; the other four icons keep their
            // own colours.
            remoteViews.setInt(
                R.id.webTabIcon,
                "setColorFilter",
                Color.parseColor("#000000")
            )
            remoteViews.setImageViewBitmap(
                R.id.accountIcon,
                AppCompatResources.getDrawable(context, R.drawable.ic_account)?.toBitmap()
            )
            return remoteViews
        }
    }

    init {
        Logger.created()
    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.enter()

        val app = context.applicationContext as GrittyApplication
        // Must run before fifthTabPersistence is read in the fifth-tab branch, since the lateinit
        // field is unset until it is injected.
        app.androidInjector.inject(this)

        // Id of the clicked view in the custom tab's secondary toolbar
        val clickedId: Int? =
            intent.extras?.getInt("android.support.customtabs.extra.EXTRA_REMOTEVIEWS_CLICKED_ID")

        Logger.debug { "CLICK: clickedId=$clickedId" }

        // Only branches that yield a class name reach navigateTo and onTabNavigated; the others
        // return early. A missing extras bundle gives null and an absent key gives 0, and both
        // fall to the else branch.
        val activityClassName = when (clickedId) {
            R.id.homeTab -> {
                Logger.debug { "navigate to HOME" }
                HomeActivity::class.java.name
            }
            R.id.scheduleTab -> {
                Logger.debug { "navigate to RESERVE" }
                ScheduleActivity::class.java.name
            }
            R.id.buyTab -> {
                Logger.debug { "navigate to BUY" }
                BuyActivity::class.java.name
            }
            R.id.fifthTab -> {
                Logger.debug { "handle click on 5th TAB.." }
                when {
                    // A stored version of 2 or more calls onExitFifthTab; a version of 1 or less
                    // does nothing and the tab stays open.
                    fifthTabPersistence.version > 1 -> {
                        Logger.debug { "navigateOutOfFifthTab" }
                        listener?.onExitFifthTab()
                        return
                    }
                    else -> {
                        Logger.debug { "Stay in fifth tab" }
                        return
                    }
                }
            }
            R.id.accountTab -> {
                Logger.debug { "navigate to ACCOUNT" }
                AccountActivity::class.java.name
            }
            else -> {
                Logger.warn { "UNKNOWN clickedId=$clickedId" }
                return
            }
        }

        navigateTo(activityClassName)

        listener?.onTabNavigated()
    }

    private fun navigateTo(activityClassName: String) {
        Logger.enter()

        // The application context is used rather than the receiver's, which is why
        // FLAG_ACTIVITY_NEW_TASK is set below: starting an activity from a non-activity context
        // requires it.
        val instance = GrittyApplication.appContext()

        val activityIntent = Intent()
        activityIntent.setClassName(instance, activityClassName)
        activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        Logger.debug { "startActivity($activityIntent) WebBroadcastReceiver" }

        ContextCompat.startActivity(instance, activityIntent, null)
    }
}
