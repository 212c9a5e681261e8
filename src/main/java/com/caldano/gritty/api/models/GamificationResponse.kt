package com.caldano.gritty.api.models

import A4.c_2
import app.logging.AppLogger

/**
 * Runs its init logging on each construction, including copy().
 */
data class GamificationResponse(@c_2("data") val data: List<GamificationData>) {
    init { AppLogger.log() }
}
