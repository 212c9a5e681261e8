/*
 * Data class holding one nullable value of any type, logged when created.
 */
package app.activityevents

import app.logging.AppLogger

data class InitWith(val data: Any?) : UtilityBase() {
    init {
        AppLogger.logCreate()
    }
}
