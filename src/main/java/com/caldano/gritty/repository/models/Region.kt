/*
 * Pairs a region's id, required by MarianaIdentifiable, with its name.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
import com.caldano.gritty.api.models.MarianaIdentifiable

data class Region(override val id: String, val name: String) : MarianaIdentifiable{
    init {
        AppLogger.log()
    }
}
