/*
 * Gson model of a class tag, where id is declared non-null and name and slug may be null.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName as ApiName

data class ClassTagsResponse(
    @ApiName("id")
    val id: String,
    @ApiName("name")
    val name: String?,
    @ApiName("slug")
    val slug: String?
) {
    init {
        AppLogger.logConstructor()
    }
}
