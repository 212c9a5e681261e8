/*
 * Holds the one key sent with the current password for account deletion, the same value as
 * AccountFieldKeys.CURRENT_PASSWORD.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
object AccountDeletionFieldKeys {
    const val PASSWORD: String = "current_password"
    init {
        AppLogger.log()
    }
}
