/*
 * Exposes the screen's density scale and its pixel height and width, taken from the given Context,
 * and logs each value as it is read.
 */
package app.activityevents

import javax.inject.Inject

import android.content.Context
import app.logging.AppLogger

class DeviceMetrics @Inject constructor(private val context: Context) {
    /**
     * Nothing is cached: each getter reads context.resources.displayMetrics anew, so every read
     * returns what the metrics hold at that moment.
     */
    val deviceDensity: Float
        get() {
            AppLogger.logLazy { "deviceDensity=${context.resources.displayMetrics.density}" }

            return context.resources.displayMetrics.density
        }

    val deviceHeight: Int
        get() {
            val deviceMetrics = context.resources.displayMetrics
            AppLogger.logLazy { "deviceHeight=${deviceMetrics.heightPixels}" }

            return deviceMetrics.heightPixels
        }

    val deviceWidth: Int
        get() {
            val deviceMetrics = context.resources.displayMetrics
            AppLogger.logLazy { "deviceWidth=${deviceMetrics.widthPixels}" }

            return deviceMetrics.widthPixels
        }

    init {
        AppLogger.logCreate()
    }
}
