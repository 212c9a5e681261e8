/*
 * Holds one Gson-decoded page of class results, together with the pagination data read from the
 * "meta" key.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.google.gson.annotations.SerializedName as ApiName

data class ClassResultResponse(
    @ApiName("results")
    val results: List<ClassResponse>,
    @ApiName("meta")
    val paginationMeta: PaginationMeta
) {
    init {
        AppLogger.logConstructor()
    }
}
