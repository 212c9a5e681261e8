/*
 * Turns on the view's drawing cache and returns its bitmap, which may be null.
 */
package app.activityevents

import android.graphics.Bitmap
import android.view.View
import app.logging.AppLogger

object ViewCapture {

    fun capture(content: View): Bitmap? {
        AppLogger.log()

        content.isDrawingCacheEnabled = true
        return content.drawingCache
    }

}
