package com.caldano.gritty.repository.models

import app.logging.AppLogger
/**
 * Basic class that holds data for displaying and acting upon advertisements.
 */
data class Advertisement(val imageUrl: String, val redirectUrl: String) {
    /**
     * No URL checks happen here; both values only need to be non-null.
     */
    init {
        AppLogger.filters()
    }
}
