/*
 * Top-level gamification reply: Gson reads the JSON data array into GamificationData entries.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger

data class GamificationResponse(@SerializedName("data") val data: List<GamificationData>) {
    init { AppLogger.log() }
}
