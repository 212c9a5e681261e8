/*
 * Groups products under a section id and optional name, and parcels its whole Product list with
 * it.
 */
package com.caldano.gritty.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.logging.AppLogger
@Parcelize
data class ProductSection(
    val id: String,
    val name: String?,
    val products: MutableList<Product>
) : Parcelable {
    init {
        AppLogger.log()
    }
}
