/*
 * Tells whether a mandatory version record requires updating the running version by comparing
 * dotted parts in order; JvmName exposes it to Java as a static method of MandatoryAppVersionKt.
 */
@file:JvmName("MandatoryAppVersionKt")

package com.caldano.gritty.repository.models

import app.logging.AppLogger
fun MandatoryAppVersion.shouldShowMandatoryAppVersion(current: String): Boolean {
    AppLogger.log()

    var shouldShowMandatoryAppVersion = false

    if (!isMandatory) {
        return false
    }

    current.split(".").let { currentVersion ->
        val availableVersions = appVersion.split(".")
        // Compares major, minor and patch in order
        for (index in 0 until 3) {
            // Fewer than three parts or a non-numeric part in either version throws here.
            val availableVersion = availableVersions[index].toInt()
            val currentPart = currentVersion[index].toInt()
            // E.g. required 2.1.0 against current 2.0.9 returns true at the minor part; equal
            // versions finish the loop and return false.
            if (availableVersion > currentPart) {
                shouldShowMandatoryAppVersion = true
                return shouldShowMandatoryAppVersion
            }
            if (availableVersion < currentPart) {
                return shouldShowMandatoryAppVersion
            }
        }
    }

    return shouldShowMandatoryAppVersion
}
