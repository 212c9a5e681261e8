/*
 * An event carrying a message and a redirect URL as TextContent, logged on creation, with both
 * fields shown by toString.
 */
package app.activityevents

import app.logging.AppLogger

data class LaunchGamificationWebViewEvent(override val message: String, val redirectUrl: String) :
    TextContent(message){
    override fun toString(): String {
        return "LaunchGamificationWebView(message=$message, redirectUrl=$redirectUrl)"
    }

    init {
        AppLogger.logCreate()
    }
}
