/*
 * Pairs a name with an optional value; only the value may be null.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
data class DisplayAttributeResponse(val name: String, val value: String?) {
    init {
        AppLogger.log()
    }
}
