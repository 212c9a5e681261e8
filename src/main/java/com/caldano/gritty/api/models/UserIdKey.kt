/*
 * Holds the user_id key name as a compile-time constant for shared use.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
object UserIdKey {
    const val USER_ID = "user_id"

    init {
        Logger.log()
    }
}
