/*
 * Carries one class session id, which Gson maps to the "id" key.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName as ApiName

data class ClassSessionBody(
    @ApiName("id")
    val id: String
) {
    init {
        AppLogger.logConstructor()
    }
}
