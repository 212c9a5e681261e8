package com.caldano.gritty.api.models

import A4.c_2
import app.activityevents.LaunchGamificationWebViewEvent
import app.activityevents.ResultCallback
import app.activityevents.ShowFifthTabEvent
import logging.AppLogger

data class Action(
    @c_2("url") val url: String?,
    @c_2("open_link_in_app_tab") val openLinkInAppTab: Boolean?
) {
    init {
        AppLogger.logInit()
    }

    fun performAction(activityEventSender: ResultCallback) {
        AppLogger.logMethod()
        // Nothing is sent unless both the url and the flag are present.
        if (openLinkInAppTab != null && url != null) {
            // True opens the url in the fifth tab. False opens it in the gamification web view.
            if (openLinkInAppTab) {
                val event = ShowFifthTabEvent("ShowFifthTab", url = url)
                activityEventSender.onResult(event)
            } else {
                val event = LaunchGamificationWebViewEvent("LaunchGamificationWebView", url = url)
                activityEventSender.onResult(event)
            }
        }
    }
}
