/*
 * Holds a link target from the API and turns it into a navigation event sent through a
 * ResultCallback. The in-app-tab flag chooses which event is sent.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.activityevents.LaunchGamificationWebViewEvent
import app.activityevents.ResultCallback
import app.activityevents.ShowFifthTabEvent
import app.logging.AppLogger
data class Action(
    @SerializedName("url") val url: String?,
    @SerializedName("open_link_in_app_tab") val openLinkInAppTab: Boolean?
) {
    init {
        AppLogger.logInit()
    }

    fun performAction(activityEventSender: ResultCallback<Any?>) {
        AppLogger.logMethod()
        // If either field is null, nothing is sent. Otherwise true sends ShowFifthTabEvent and
        // false sends LaunchGamificationWebViewEvent, both carrying the url.
        if (openLinkInAppTab != null && url != null) {
            if (openLinkInAppTab) {
                val event = ShowFifthTabEvent("ShowFifthTab", redirectUrl = url)
                activityEventSender.onResult(event)
            } else {
                val event = LaunchGamificationWebViewEvent("LaunchGamificationWebView", redirectUrl = url)
                activityEventSender.onResult(event)
            }
        }
    }
}
